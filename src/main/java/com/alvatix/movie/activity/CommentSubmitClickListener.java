/*
 * Submits a movie comment when tapped. It reads the text and the star rating, lets
 * MovieCommentActivity.checkContent veto the text, and only then calls submitComment.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.RatingBar;

final class CommentSubmitClickListener implements View.OnClickListener {

	CommentSubmitClickListener(MovieCommentActivity activity,
                               RatingBar ratingBar) {
		this.activity = activity;
		this.ratingBar = ratingBar;
	}

	@Override
	public void onClick(View v) {
		// The text is passed untrimmed. checkContent decides whether it goes through.
		String commentText = this.activity.commentEdit.getText().toString();
		// The float rating is cast to int when it is passed on, so 3.5 stars are sent as 3.
		float stars = ratingBar.getRating();
		// On rejection the click simply ends and nothing is sent.
		if (!MovieCommentActivity.checkContent(activity, commentText)){
			return;
		}
		MovieCommentActivity.submitComment(activity, commentText, (int)stars);
	}

	final MovieCommentActivity activity;
	private final RatingBar ratingBar;
}
