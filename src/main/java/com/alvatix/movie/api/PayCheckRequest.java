/*
 * Checks a user's payment state. It extends PayRequest but uses neither its pay fields nor its
 * paycode mapping, and passes the reply JSONObject through unchanged as the result.
 */
package com.alvatix.movie.api;

import android.content.Context;

import org.json.JSONObject;

public final class PayCheckRequest extends PayRequest {

    public PayCheckRequest(Context ctx) {
        super(ctx);
        this.path = "paycheck/post";
    }

    public final void addPayCheckParams(long uid, String ticket) {
        this.params.put("userid", String.valueOf(uid));
        this.params.put("ticket", ticket);
    }

    @Override
    protected final Object parseJson(JSONObject jsonObj) {
        return jsonObj;
    }
}
