/*
 * Drives the password-reset flow on one request class. sendCode and verifyCode repoint it at their
 * own paths, while resetPassword keeps the security/passwd/reset path set in the constructor.
 * Every step's answer is read into the same map of msg, ticket and userid, with absent keys as
 * empty strings.
 */
package com.alvatix.movie.api;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONObject;

public final class PasswordResetRequest extends BaseRequest {

	public PasswordResetRequest(Context context) {
		super(context);
		path = "security/passwd/reset";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		HashMap<String, String> result = new HashMap<String, String>();
		result.put("msg", json.optString("msg"));
		result.put("ticket", json.optString("ticket"));
		result.put("userid", json.optString("userid"));
		return result;
	}

	public void sendCode(String mobile) {
		path = "security/passwd/sendcode";
		params.put("mobile", mobile);
	}

	public void verifyCode(String mobile, String code) {
		path = "security/passwd/verify";
		params.put("mobile", mobile);
		params.put("code", code);
	}

	/**
	 * Does not set path, so it reaches the reset path only on an instance where sendCode and
	 * verifyCode have not been called.
	 */
	public void resetPassword(String mobile, String code, String password) {
		params.put("mobile", mobile);
		params.put("code", code);
		params.put("password", password);
	}
}
