/*
 * Loads a city's movies from movie/showing and returns a two-slot Object array. Slot 0 is a List
 * of Movie now showing, and slot 1 is a flat list mixing section names with the movies coming
 * soon.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.Movie;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShowingMoviesRequest extends BaseRequest {

	public ShowingMoviesRequest(Context context) {
		super(context);
		path = "movie/showing";
	}

	@Override
	protected Object parseJson(JSONObject json) {
		Object[] objs = new Object[2];
		List<Movie> showingMovies = new ArrayList<Movie>();// 正在上映的电影
		objs[0] = showingMovies;
		// Each part has its own try, so a missing or broken movies array still lets moviesSoon be
		// read, and the reverse.
		try {
			JSONArray moviesJSON = json.getJSONArray("movies");
			for (int i = 0; i < moviesJSON.length(); i++) {
				Movie movie = Movie.fromJson((JSONObject) moviesJSON.get(i));
				showingMovies.add(movie);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<Object> soonShowMovies = new ArrayList<Object>();// 即将上映的电影
		objs[1] = soonShowMovies;
		try {
			JSONArray moviesJSON = json.getJSONArray("moviesSoon");
			for (int i = 0; i < moviesJSON.length(); i++) {
				JSONObject jsonObj = moviesJSON.getJSONObject(i);
				String sectionName = jsonObj.getString("sectionName");
				// Each section name precedes its movies in the same list, e.g. section A with m1
				// and m2, then B with m3, gives A, m1, m2, B, m3; callers tell headers from movies
				// by type.
				soonShowMovies.add(sectionName);
				JSONArray movieArray = jsonObj.getJSONArray("movies");
				for (int j = 0; j < movieArray.length(); j++) {
					JSONObject object = movieArray.getJSONObject(j);
					Movie movie = Movie.fromJson(object);
					soonShowMovies.add(movie);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return objs;
	}

	public void addParams(long cityid) {
		params.put("cityid", cityid + "");
	}
}
