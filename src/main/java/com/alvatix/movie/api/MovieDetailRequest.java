/*
 * Loads one movie's details for a city from movie/detailinfo, parsed by Movie.fromDetailJson.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.Movie;

import org.json.JSONObject;

public final class MovieDetailRequest extends BaseRequest {

	public MovieDetailRequest(Context context) {
		super(context);
		path = "movie/detailinfo";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		return Movie.fromDetailJson(json);
	}

	public void addParams(long cityId, long movieId, long userId, String ticket) {
		params.put("cityid", cityId + "");
		params.put("movieid", movieId + "");
		// userid is sent only when positive and ticket only when non-empty, so a caller with no
		// signed-in user can pass 0 and null.
		if(userId >0){
			params.put("userid", userId + "");
		}
		if(ticket != null && ticket.length() > 0){
			params.put("ticket", ticket);
		}
	}
}
