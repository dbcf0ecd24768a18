package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class CommentDialogListener implements DialogInterface.OnClickListener {

	final MovieCommentActivity activity;

	CommentDialogListener(MovieCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button it is set on leaves the screen without asking again.
		MovieCommentActivity.leave(this.activity);
	}
}
