/*
 * Lists a movie's stills from movie/photos, turning each element of the photos array into a Still.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.Movie.Still;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MoviePhotosRequest extends BaseRequest {

	public MoviePhotosRequest(Context context) {
		super(context);
		path = "movie/photos";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		List<Still> moviesstills = new ArrayList<Still>();
		// getJSONArray throws when photos is missing, and the catch then returns an empty list; a
		// failure partway through keeps the stills already added.
		try {
			JSONArray photosJSON = json.getJSONArray("photos");
			for (int i = 0; i < photosJSON.length(); i++) {
				JSONObject jsonObj = (JSONObject) photosJSON.get(i);
				Still	still =	Still.fromJson(jsonObj);
				moviesstills.add(still);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return moviesstills;

	}

	public void addParams(long movieId, int limit) {
		params.put("movieid", movieId + "");
		params.put("limit", 500 + "");// 屏蔽翻页，默认获取500张图片
	}
}
