/*
 * Parses an order's payment options from JSON: a check flag, a balance, a count, an optional gift
 * card through GiftCard.fromJson, and one PayMode for each paymodes entry. PendingOrder extends
 * this class and runs this constructor first.
 */
package com.alvatix.movie.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaymentInfo {
    boolean needCheck;
    float balance;
    int count;
    List<PayMode> payModes;
    GiftCard giftCard;

    public PaymentInfo(JSONObject json) {
        needCheck = json.optInt("needCheck", 0) == 1;
        // A missing balance reads as NaN, which String.valueOf and parseFloat carry through
        // unchanged.
        balance = Float.parseFloat(String.valueOf(json
                .optDouble("balance")));
        count = json.optInt("count");
        // 礼品券
        JSONObject giftCardJson = json.optJSONObject("giftcard");
        if (giftCardJson != null) {
            // giftCard stays null when the giftcard object is absent or has no giftcardid.
            giftCard = GiftCard.fromJson(giftCardJson);
        }
        payModes = new ArrayList<PayMode>();
        JSONArray paymodes = json.optJSONArray("paymodes");
        if (paymodes != null) {
            for (int i = 0; i < paymodes.length(); ++i) {
                // Each paymodes entry must be an object: optJSONObject returns null otherwise, and
                // PayMode's constructor reads straight from it.
                JSONObject pmObj = paymodes.optJSONObject(i);
                PayMode pm = new PayMode(pmObj);
                payModes.add(pm);
            }
        }
    }

    public PaymentInfo() {
    }

    public final GiftCard getGiftCard() {
        return giftCard;
    }

    public final boolean isNeedCheck() {
        return needCheck;
    }

    public final float getBalance() {
        return balance;
    }

    public final List<PayMode> getPayModes() {
        return payModes;
    }
}
