/*
 * Fetches the replies for a movie by sending movie id, user id and ticket, and hands the whole
 * reply object to Comment.fromJson to build the result.
 */
package com.alvatix.movie.api;

import android.content.Context;

import com.alvatix.movie.entity.Comment;

import org.json.JSONObject;

public final class MovieCommentListRequest extends BaseRequest {

    public MovieCommentListRequest(Context ctx) {
        super(ctx);
        this.path = "movie/getreply";
    }

    public final void addCommentParams(long movieId, long userId, String ticket) {
        this.params.put("movieid", String.valueOf(movieId));
        this.params.put("userid", String.valueOf(userId));
        this.params.put("ticket", ticket);
    }

    @Override
    protected final Object parseJson(JSONObject json) {
        return Comment.fromJson(json);
    }
}
