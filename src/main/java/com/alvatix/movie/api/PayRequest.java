/*
 * Shared base for paying an order. addPayParams copies an OrderDetail into the request fields, and
 * parseJson turns the reply's paycode into a TicketInfo whose count holds the mapped result kind.
 * Subclasses change path and add their own fields after calling addPayParams; DealPayRequest and
 * PlanPayRequest build on this mapping.
 */
package com.alvatix.movie.api;

import android.content.Context;
import android.text.TextUtils;

import com.alvatix.movie.entity.TicketInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayRequest extends BaseRequest {

    public PayRequest(Context ctx) {
        super(ctx);
        this.path = "orderpay";
    }

    /**
     * order must not be null; each getter is read once and turned into text.
     */
    protected final void addPayParams(com.alvatix.movie.entity.OrderDetail order) {
        this.params.put("userid", String.valueOf(order.getUserId()));
        this.params.put("ticket", order.getTicket());
        this.params.put("orderid", String.valueOf(order.getReservationId()));
        this.params.put("serialno", String.valueOf(order.getStartTime()));

        // Sent as a one-element JSON array string, e.g. [{"dealOptionId":2,"count":1}] for
        // getSeatCount() 2 and getBuyCount() 1.
        JSONArray array = new JSONArray();
        JSONObject option = new JSONObject();
        try {
            option.put("dealOptionId", order.getSeatCount());
            option.put("count", order.getBuyCount());
            // The array is filled only after both puts succeed, so a JSONException leaves it as
            // "[]".
            array.put(option);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.params.put("selectedOption", array.toString());
        this.params.put("paymode", String.valueOf(order.getPayMode()));
        // giftcardId is omitted when getGiftCardId() is 0.
        if (order.getGiftCardId() != 0) {
            this.params.put("giftcardId", String.valueOf(order.getGiftCardId()));
        }
        // checkCode is sent only together with usebalance "1", and then only when it is non-empty.
        if (order.isPaid() && !TextUtils.isEmpty(order.getCheckCode())) {
            this.params.put("checkCode", order.getCheckCode());
        }
        this.params.put("usebalance", (order.isPaid()) ? "1" : "0");
    }

    @Override
    protected Object parseJson(JSONObject json) {
        TicketInfo info = new TicketInfo();
        // A missing paycode reads as 0 and falls to default, leaving a fresh TicketInfo. The
        // mapping to count is not in order: paycode 9 sets count 10 and paycode 10 sets count 9,
        // and no case sets 3 or 8.
        switch (json.optInt("paycode")) {
            // Only this case copies amounts, reading title and the balance-related numbers; count
            // -1 sets it apart from the other cases.
            case 1:
                info.title = json.optString("title");
                info.duration = json.optInt("count");
                info.price = json.optDouble("balance");
                info.originalPrice = json.optDouble("useBalance");
                info.fee = json.optDouble("aliPay");
                info.count = -1;
                break;
            case 2:
                info.count = 0;
                info.cinema = json.optString("url");
                break;
            case 3:
                info.count = 1;
                // This is the only case that stores its string in hall instead of cinema.
                info.hall = json.optString("aliOrder");
                break;
            case 4:
                info.count = 2;
                info.cinema = json.optString("url");
                break;
            case 5:
                info.count = 4;
                info.cinema = json.optString("url");
                break;
            case 6:
                info.count = 5;
                info.cinema = json.optString("url");
                break;
            case 7:
                info.count = 6;
                info.cinema = json.optString("url");
                break;
            case 8:
                info.count = 7;
                info.cinema = json.optString("url");
                break;
            case 9:
                info.count = 10;
                info.cinema = json.optString("url");
                break;
            case 10:
                info.count = 9;
                info.cinema = json.optString("url");
                break;
            case 11:
                info.count = 11;
                info.cinema = json.optString("url");
                break;
            default:
                break;
        }
        return info;
    }
}
