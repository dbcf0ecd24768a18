/*
 * Receives a loaded comment and hands it to MovieCommentActivity.showComment. Failures are ignored
 * and leave the screen unchanged.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.Comment;
import com.alvatix.movie.http.ApiException;

final class MovieCommentCallback extends
		ResponseCallback {

	MovieCommentCallback(MovieCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(ApiException exception, Object data) {

	}

	@Override
	public void onSuccess(Object dataObject) {
		// The response must be a Comment, or the cast throws.
		Comment comment = (Comment) dataObject;
		MovieCommentActivity.showComment(activity, comment);
	}

	final MovieCommentActivity activity;
}
