/*
 * Releases the seats held for an order, identified by user, ticket and order id; the result is the
 * reply's msg text, or "" when msg is absent.
 */
package com.alvatix.movie.api;

import android.content.Context;

import org.json.JSONObject;

public final class PlanReleaseRequest extends BaseRequest {

    public PlanReleaseRequest(Context ctx) {
        super(ctx);
        this.path = "plan/release";
    }

    public final void addReleaseParams(long uid, String ticket, long orderId) {
        this.params.put("userid", String.valueOf(uid));
        this.params.put("ticket", ticket);
        this.params.put("orderid", String.valueOf(orderId));
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        return json.optString("msg");
    }
}
