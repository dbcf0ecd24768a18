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

	/**
	 * "telecines" and "deallist" are required and throw JSONException when absent. Each deallist
	 * element must be a JSON object, or the cast fails. "favorite" is optional and is true only
	 * for 1.
	 */
	public static DealFeed fromJson(final JSONObject json) throws JSONException {
		final DealFeed s = new DealFeed();
		s.telecines = new ArrayList<MovieSchedule>();
		final JSONArray telecines = json.getJSONArray("telecines");
		for (int i = 0; i < telecines.length(); i++) {
			final JSONObject telcines = telecines.getJSONObject(i);
			MovieSchedule sh = MovieSchedule.fromJson(telcines);
			s.telecines.add(sh);
		}
		s.deals = new ArrayList<Deal>();
		final JSONArray movies = json.getJSONArray("deallist");
		for (int i = 0; i < movies.length(); i++) {
			final JSONObject movie = (JSONObject) movies.get(i);
			final Deal m = Deal.fromJson(movie);
			s.deals.add(m);
		}
		s.favorite = json.optInt("favorite") == 1;
		return s;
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
