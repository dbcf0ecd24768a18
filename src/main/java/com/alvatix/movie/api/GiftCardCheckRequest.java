package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.GiftCard;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GiftCardCheckRequest extends BaseRequest {

	public GiftCardCheckRequest(Context context) {
		super(context);
		path = "giftcard/checkgiftcard";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		JSONArray array = json.optJSONArray("giftcard");
		// A missing or empty giftcard array yields null. When several cards come back, only the
		// first is parsed.
		if (array == null || array.length() == 0) {
			return null;
		}
		GiftCard gc = GiftCard.fromJson(array.optJSONObject(0));
		return gc;
	}

	public void addParams(long userId, String ticket, String giftcard) {
		params.put("userid", String.valueOf(userId));
		params.put("ticket", ticket);
		params.put("giftcard", giftcard);
	}
}
