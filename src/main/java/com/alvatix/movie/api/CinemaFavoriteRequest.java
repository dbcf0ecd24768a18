/*
 * Builds favorite-cinema calls. The constructor picks add or remove, addFavoriteParams picks the
 * list, single or fetch-all form from the id list, and parseJson reads the reply according to the
 * final path.
 */
package com.alvatix.movie.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CinemaFavoriteRequest extends BaseRequest {

    public CinemaFavoriteRequest(Context ctx) {
        super(ctx);
        this.path = "cinema/favorite";
    }

    // The byte parameter only selects the unfavorite variant
    public CinemaFavoriteRequest(Context ctx, byte marker) {
        super(ctx);
        this.path = "cinema/disfavorite";
    }

    /**
     * Call once per instance, since a non-empty list appends "List" to path on each call; for
     * example, ids ["12","34"] on cinema/favorite give path cinema/favoriteList and cinemaids
     * "12|34". An empty list keeps the path and sends cinemaids "". A null list switches to
     * fetching all favorites and sends no cinemaids.
     */
    public final void addFavoriteParams(long uid, String ticket, List<String> ids) {
        if (ids != null) {
            if (ids.size() > 0) this.path += "List";

            String idsParam = "";
            for (int i = 0; i < ids.size(); ++i) {
                idsParam += (ids.get(i) + ((i != ids.size() - 1) ? "|" : ""));
            }
            this.params.put("cinemaids", idsParam);
        } else {
            this.path = "cinema/allFavoriteList";
        }

        this.params.put("ticket", ticket);
        this.params.put("userid", String.valueOf(uid));
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        if (this.path.equals("cinema/allFavoriteList")) {
            // A missing cinemaIds array gives an empty list.
            JSONArray array = json.optJSONArray("cinemaIds");
            List<String> list = new ArrayList<String>();
            for (int i = 0; array != null && i < array.length(); ++i) {
                list.add(array.optString(i));
            }
            return list;
        }
        // opt returns null when the reply has no msg.
        return json.opt("msg");
    }
}
