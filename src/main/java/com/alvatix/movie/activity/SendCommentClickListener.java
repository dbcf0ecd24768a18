/*
 * Holds a MovieDetailActivity and asks its checkLogin first on each tap; a false answer ends the
 * click here, with nothing more done by this listener.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class SendCommentClickListener implements View.OnClickListener {

	final MovieDetailActivity activity;

	SendCommentClickListener(MovieDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Opens the comment screen only when checkLogin returns true.
		if (this.activity.checkLogin()) {
			activity.openCommentScreen();
		}
	}
}
