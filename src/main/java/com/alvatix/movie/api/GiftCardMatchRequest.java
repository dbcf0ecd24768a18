/*
 * Asks giftcard/match which of the user's gift cards fit a deal at a given price and returns them
 * as a List of GiftCard.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.GiftCard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GiftCardMatchRequest extends BaseRequest {

	public GiftCardMatchRequest(Context context) {
		super(context);
		path = "giftcard/match";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		JSONArray array = json.optJSONArray("giftcards");
		List<GiftCard> cards = new ArrayList<GiftCard>();
		// Never returns null: a missing or empty giftcards array gives an empty list.
		if (array == null || array.length() <= 0) {
			return cards;
		}
		for (int i = 0; i < array.length(); i++) {
			GiftCard gc = GiftCard.fromJson(array.optJSONObject(i));
			// Entries for which GiftCard.fromJson returns null are skipped, so the list can be
			// shorter than the array.
			if (gc != null) {
				cards.add(gc);
			}
		}
		return cards;
	}

	public void addParams(long userId, String ticket, long dealId, float price,
			int start, int offset) {
		params.put("userid", String.valueOf(userId));
		params.put("ticket", ticket);
		params.put("dealid", String.valueOf(dealId));
		// Sent in Java float form, e.g. 25 becomes "25.0" and 39.9 stays "39.9".
		params.put("price", String.valueOf(price));
		params.put("start", String.valueOf(0));
		params.put("offset", String.valueOf(100));
	}
}
