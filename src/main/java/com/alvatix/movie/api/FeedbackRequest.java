/*
 * Posts a feedback message, with its system and contact fields, to normal/feedback and reduces the
 * reply to a success flag.
 */
package com.alvatix.movie.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class FeedbackRequest extends BaseRequest {

	public FeedbackRequest(Context context) {
		super(context);
		path = "normal/feedback";
	}

	@Override
	protected Object parseJson(JSONObject json) {

		// Stays null when succ is absent, so callers get TRUE only for "1", FALSE for any other
		// value, and null when the reply had no flag.
		Boolean success = null;
		try {
			
			String succ = json.getString("succ");
			success = succ.equals("1");
			
		}catch (JSONException e) {
			e.printStackTrace();
		}
	
		
		
		return success;
	}

	public void addParams(String system, String msg, String emailPhone) {
		params.put("system", system);
		params.put("msg", msg);
		params.put("emailphone", emailPhone);
	}
}
