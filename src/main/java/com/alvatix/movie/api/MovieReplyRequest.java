/*
 * Posts a user's score and reply text for a movie and reduces the answer to a status string.
 */
package com.alvatix.movie.api;

import android.content.Context;

import org.json.JSONObject;

public final class MovieReplyRequest extends BaseRequest {

    public MovieReplyRequest(Context ctx) {
        super(ctx);
        this.path = "movie/reply";
    }

    public final void addReplyParams(long movieId, int score, String reply, long userId, String ticket) {
        this.params.put("movieid", String.valueOf(movieId));
        this.params.put("score", String.valueOf(score));
        this.params.put("replycontent", reply);
        this.params.put("userid", String.valueOf(userId));
        this.params.put("ticket", ticket);
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        // optInt's default of -1 keeps a missing succ out of this branch; otherwise the result is
        // msg, or "" when msg is absent.
        if (json.optInt("succ", -1) == 10000) {
            return "-1";
        }
        return json.optString("msg");
    }
}
