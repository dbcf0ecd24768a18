/*
 * Builds the "paycheck" request for a deal purchase: addParams fills the user id, ticket, deal id
 * and a computed cost, and parseJson turns the JSON reply into a PaymentInfo.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.PaymentInfo;

import java.math.BigDecimal;

import org.json.JSONObject;

public final class DealPayCheckRequest extends BaseRequest {

	public DealPayCheckRequest(Context context) {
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
		// Price times num in decimal, e.g. price 35.5 and num 2 give "71.0", and 19.9 by 3 gives
		// "59.7" where the float product would send "59.699997".
		params.put("cost", new BigDecimal(String.valueOf(price)).multiply(BigDecimal.valueOf(num)) + "");
	}

}
