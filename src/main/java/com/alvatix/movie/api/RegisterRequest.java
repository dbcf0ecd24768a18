/*
 * Drives the three registration steps from one class: the add method called chooses the endpoint,
 * and each successful reply is read into a map of msg, ticket and userid strings.
 */
package com.alvatix.movie.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class RegisterRequest extends BaseRequest {

    public RegisterRequest(Context ctx) {
        super(ctx);
        // Only addRegisterParams keeps this path; the other two add methods overwrite it, so call
        // one add method per instance.
        this.path = "register";
    }

    public final void addMobileParams(String mobile) {
        this.path = "register/sendcode";
        this.params.put("mobile", mobile);
    }

    public final void addRegisterParams(String mobile, String code, String password) {
        this.params.put("mobile", mobile);
        this.params.put("code", code);
        this.params.put("password", password);
    }

    public final void addVerifyParams(String mobile, String code) {
        this.path = "register/verifycode";
        this.params.put("mobile", mobile);
        this.params.put("code", code);
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        // optString fills "" for any absent key, so the map always has all three entries.
        Map<String, String> map = new HashMap<String, String>();
        map.put("msg", json.optString("msg"));
        map.put("ticket", json.optString("ticket"));
        map.put("userid", json.optString("userid"));
        return map;
    }
}
