/*
 * Fetches one deal from deal/dealdetail and hands the whole response to Deal.fromJson.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.Deal;

import org.json.JSONObject;

public final class DealDetailRequest extends BaseRequest {

	public DealDetailRequest(Context context) {
		super(context);
		path = "deal/dealdetail";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		return Deal.fromJson(json);
	}

	/**
	 * Ids and flags go out as decimal text via string concatenation, e.g. dealId 42 becomes "42".
	 */
	public void addParams(long dealId, long cinemaId, int isOrder, int source) {
		params.put("dealid", dealId + "");
		params.put("cinemaid", cinemaId + "");
		params.put("isorder", isOrder + "");
		params.put("source", 0 + "");
	}
}
