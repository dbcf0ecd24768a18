/*
 * Shows a text label that matches the star rating of the comment form's rating bar each time the
 * rating changes.
 */
package com.alvatix.movie.activity;

import android.widget.RatingBar;
import android.widget.TextView;

final class CommentRatingChangeListener implements RatingBar.OnRatingBarChangeListener {

	CommentRatingChangeListener(MovieCommentActivity activity,
                                TextView ratingText, String[] ratingLabels) {
		this.activity = activity;
		this.ratingText = ratingText;
		this.ratingLabels = ratingLabels;
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		// Maps the rating to a label index. For example, 1 star gives 0, 4.5 gives (int)3.5 = 3,
		// and 0 is clamped to 0. The labels array must be longer than the highest whole rating
		// minus one, or the lookup throws.
		int position = (int) Math.max(0, rating - 1);
		ratingText.setText(ratingLabels[position]);
	}

	final MovieCommentActivity activity;
	private final TextView ratingText;
	private final String[] ratingLabels;
}
