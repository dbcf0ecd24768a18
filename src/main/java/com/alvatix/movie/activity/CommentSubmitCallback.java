/*
 * Handles the response to posting a movie comment. On success it builds a Comment from the account
 * name, the posted text and the movie id, returns it to the caller, marks the activity committed,
 * shows a toast and finishes. A failure with code 10000 is routed into onSuccess with the "-1"
 * marker, so the screen still closes, with a fixed message and no result. Code 13 sends the user
 * to login, and that failure still shows its message as a toast.
 */
package com.alvatix.movie.activity;

import android.app.Activity;
import android.content.Intent;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.Comment;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

final class CommentSubmitCallback extends ResponseCallback {

	final MovieCommentActivity activity;
	private final UserAccount userAccount;
	private final String content;
	private final int movieId;

	CommentSubmitCallback(MovieCommentActivity activity, UserAccount userAccount, String content, int movieId) {
		this.activity = activity;
		this.userAccount = userAccount;
		this.content = content;
		this.movieId = movieId;
	}

	@Override
	public final void onStart() {
		// Dismisses the activity's progress display as soon as the request starts.
		activity.dismissProgress();
	}

	@Override
	public final void onFailure(ApiException exception, Object data) {
		// An existing comment comes back as succ 10000, which the handler sends here, not to
		// onSuccess.
		if (exception.getCode() == 10000) {
			onSuccess("-1");
			return;
		}
		// After opening login this still falls through to the toast below.
		if (exception.getCode() == 13) {
			activity.goToLogin();
		}

		ToastUtil.getInstance().show(activity, exception.getMessage());
	}

	@Override
	public final void onSuccess(Object result) {
		String message;
		// "-1" is the marker set by onFailure; any other result is shown as the toast text through
		// its toString.
		if (!"-1".equals(result)) {
			Comment comment = new Comment();
			comment.setNick(this.userAccount.getName());
			comment.setContent(this.content);
			// The movie id is stored in the comment's rating field.
			comment.setRating(this.movieId);
			comment.setTime(System.currentTimeMillis());
			Intent intent = new Intent();
			intent.putExtra("comment", comment);
			// The caller receives the new Comment under the "comment" extra.
			this.activity.setResult(Activity.RESULT_OK, intent);
			message = result.toString();
		} else {
			message = "已经发表过评论了";
		}

		// Set in both branches before finishing, whether or not a result was attached.
		this.activity.committed = true;
		ToastUtil.getInstance().show(this.activity, message);
		this.activity.finish();
	}
}
