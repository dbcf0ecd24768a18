/*
 * Fetches an order from deal/orderdetail into an OrderSeat and fills in its seat detail text.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.OrderSeat;

import org.json.JSONObject;

public final class OrderDetailRequest extends BaseRequest {

	public OrderDetailRequest(Context context) {
		super(context);
		path = "deal/orderdetail";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		OrderSeat orderSeat = OrderSeat.fromJson(json);
		String seatDetail = json.optString("seatdetail");
		// optString yields an empty string for a missing seatdetail, and in that case
		// setSeatDetail is not called, so the OrderSeat keeps whatever fromJson gave it.
		if(seatDetail.length()>0){
			// the "[[]]" marker in the seat detail is replaced by padded text from the order
			orderSeat.setSeatDetail(seatDetail.replace("[[]]", "            "+orderSeat.getPlaceholderText()));
		}
		return orderSeat;
	}

	public void addParams(long userId, String ticket, long orderId, int isOrder, int source) {
		params.put("userid", userId + "");
		params.put("ticket", ticket);
		params.put("orderid", orderId + "");
		params.put("isorder", isOrder + "");
		params.put("source", source + "");
	}
}
