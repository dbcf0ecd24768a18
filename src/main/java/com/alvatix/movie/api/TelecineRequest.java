/*
 * Fetches screening times for a cinema, optionally narrowed by movie id and dates, and builds a
 * DealFeed from the whole reply.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.DealFeed;

import org.json.JSONException;
import org.json.JSONObject;

public final class TelecineRequest extends BaseRequest {

    public TelecineRequest(Context ctx) {
        super(ctx);
        this.path = "cinema/telecines";
    }

    public final void addTelecineParams(long cinemaId, long movieId, String dates) {
        this.params.put("movieid", String.valueOf(movieId));
        this.params.put("cinemaid", String.valueOf(cinemaId));
        // MovieApi passes null here, so how the value is sent depends on RequestParams.
        this.params.put("dates", dates);
    }

    @Override
    protected final Object parseJson(JSONObject jsonObj) {
        DealFeed feed = null;
        try {
            // A JSONException from parsing is swallowed, so the callback's onSuccess receives
            // null.
            feed = DealFeed.fromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return feed;
    }
}
