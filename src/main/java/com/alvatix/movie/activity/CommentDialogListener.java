package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class CommentDialogListener implements DialogInterface.OnClickListener {

	final MovieCommentActivity activity;

	CommentDialogListener(MovieCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any button forwards to access$3200 on the activity.
		MovieCommentActivity.access$3200(this.activity);
	}
}
