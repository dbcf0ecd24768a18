/*
 * Fetches the cinemas for a city and movie and turns the cinemas array into Cinema objects.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.Cinema;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CinemaListRequest extends BaseRequest {

    public CinemaListRequest(Context ctx) {
        super(ctx);
        this.path = "cinema/cinemas";
    }

    public final void addCinemaParams(long cityId, long movieId, long userId, String ticket) {
        // cityid is also among the common fields that BaseRequest adds; both go into the same
        // merged params.
        this.params.put("cityid", String.valueOf(cityId));
        this.params.put("movieid", String.valueOf(movieId));
        this.params.put("userid", String.valueOf(userId));
        this.params.put("ticket", ticket);
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        ArrayList<Cinema> cinemaList = new ArrayList<Cinema>();
        // A missing cinemas array is caught and yields an empty list; an element that is not a
        // JSON object throws ClassCastException, which this catch does not cover.
        try {
            JSONArray array = json.getJSONArray("cinemas");
            for (int i = 0; i < array.length(); ++i) {
                cinemaList.add(Cinema.fromJson((JSONObject) array.get(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cinemaList;
    }
}
