/*
 * Pays for a deal order with PayRequest's fields plus dealid, and attaches the server's orderId to
 * both success and failure results.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.TicketInfo;

import org.json.JSONObject;

final class DealPayRequest extends PayRequest {

    public DealPayRequest(Context ctx) {
        super(ctx);
        // Sets the same path that PayRequest already uses.
        this.path = "orderpay";
    }

    public final void addDealPayParams(com.alvatix.movie.entity.OrderDetail order, long dealId) {
        super.addPayParams(order);
        this.params.put("dealid", String.valueOf(dealId));
    }

    @Override
    protected final Object convertResult(Object response) {
        // For example, a failure reply {"succ":0,"orderId":88} gives 88L; a reply without orderId
        // gives 0, and a non-JSON payload gives null.
        if (response instanceof JSONObject) {
            return Long.valueOf(((JSONObject) response).optLong("orderId", 0));
        }
        return null;
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        TicketInfo info = (TicketInfo) super.parseJson(json);
        // optLong leaves id at 0 when orderId is absent.
        info.id = json.optLong("orderId");
        return info;
    }

}
