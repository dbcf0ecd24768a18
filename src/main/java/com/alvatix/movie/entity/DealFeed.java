/*
 * Parses a feed response into two lists: movie schedules from "telecines" and deals from
 * "deallist". Both arrays are required, and a missing one throws JSONException.
 */
package com.alvatix.movie.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DealFeed {
	List<MovieSchedule> telecines;
	List<Deal> deals;
	boolean favorite;

	public static DealFeed fromJson(final JSONObject json) throws JSONException {
		final DealFeed feed = new DealFeed();
		feed.telecines = new ArrayList<MovieSchedule>();
		// getJSONArray and getJSONObject throw JSONException when the array or an entry is missing
		// or has the wrong type. This aborts the whole parse rather than skipping that entry.
		final JSONArray telecines = json.getJSONArray("telecines");
		for (int i = 0; i < telecines.length(); i++) {
			final JSONObject telecine = telecines.getJSONObject(i);
			MovieSchedule schedule = MovieSchedule.fromJson(telecine);
			feed.telecines.add(schedule);
		}
		feed.deals = new ArrayList<Deal>();
		final JSONArray deals = json.getJSONArray("deallist");
		for (int i = 0; i < deals.length(); i++) {
			final JSONObject deal = (JSONObject) deals.get(i);
			final Deal d = Deal.fromJson(deal);
			feed.deals.add(d);
		}
		// favorite is true only when the value is exactly 1.
		feed.favorite = json.optInt("favorite") == 1;
		return feed;
	}
	public DealFeed() {

	}
	public final List<MovieSchedule> getTelecines() {
		return this.telecines;
	}

	public final List<Deal> getDeals() {
		return this.deals;
	}
}
