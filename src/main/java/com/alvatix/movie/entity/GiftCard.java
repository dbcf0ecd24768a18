/*
 * Builds a gift card from a JSON object, or returns null when the object has no id.
 */
package com.alvatix.movie.entity;

import java.io.Serializable;

import org.json.JSONObject;

public final class GiftCard implements Serializable {
    public long id;
    public float worth;
    public boolean canUse;
    public String condition;
    public long expiredTime;

    public static GiftCard fromJson(JSONObject json) {
        GiftCard giftCard = new GiftCard();
        giftCard.id = json.optLong("giftcardid", -1);
        // A missing giftcardid reads as -1, so a real id of -1 also yields null.
        if (giftCard.id == -1) {
            giftCard = null;
        } else {
            giftCard.canUse = json.optBoolean("canUse");
            giftCard.condition = json.optString("condition");
            giftCard.expiredTime = json.optLong("expiredTime");
            // A missing worth reads as an empty string, which parseFloat rejects with
            // NumberFormatException.
            giftCard.worth = Float.parseFloat(json.optString("worth"));
        }
        return giftCard;
    }
}
