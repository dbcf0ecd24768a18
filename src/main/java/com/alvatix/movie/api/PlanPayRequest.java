/*
 * Pays for a seat plan at plan/pay, sending PayRequest's fields plus the buyer's mobile, and maps
 * the reply exactly as PayRequest does.
 */
package com.alvatix.movie.api;

import android.content.Context;

import org.json.JSONObject;

public final class PlanPayRequest extends PayRequest {

    public PlanPayRequest(Context ctx) {
        super(ctx);
        this.path = "plan/pay";
    }

    public final void addPlanPayParams(com.alvatix.movie.entity.OrderDetail order, String mobile) {
        super.addPayParams(order);
        this.params.put("mobile", mobile);
    }

    @Override
    protected final Object parseJson(JSONObject jsonObj) {
        // Unlike DealPayRequest, no order id is copied into the TicketInfo.
        return super.parseJson(jsonObj);
    }

}
