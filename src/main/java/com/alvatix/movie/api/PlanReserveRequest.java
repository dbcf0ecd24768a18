/*
 * Reserves the chosen seats of a showing plan through plan/reserve and wraps the whole answer in a
 * PendingOrder.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.PendingOrder;

import org.json.JSONObject;

public final class PlanReserveRequest extends BaseRequest {

    public PlanReserveRequest(Context context) {
        super(context);
        path = "plan/reserve";
    }

    @Override
    protected Object parseJson(JSONObject json) {
        return new PendingOrder(json);
    }

    /**
     * Every value is sent as text; seatNos goes as one string in the caller's own format.
     */
    public void addParams(long userId, String ticket, long planId, String seatNos) {
        params.put("userid", userId + "");
        params.put("ticket", ticket);
        params.put("seatnos", seatNos);
        params.put("planid", planId + "");
    }
}
