package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.PaymentInfo;

import org.json.JSONObject;

public final class PayCheckRequest2 extends BaseRequest {

	public PayCheckRequest2(Context context) {
		super(context);
		path = "paycheck";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		return new PaymentInfo(json);
	}

	public void addParams(long userId, String ticket, long dealId, float price,
			int num) {
		params.put("userid", String.valueOf(userId));
		params.put("ticket", ticket);
		params.put("dealid", String.valueOf(dealId));
		// The float product is sent as text, e.g. price 35.5 and num 2 give "71.0".
		params.put("cost", price * num + "");
	}

}
