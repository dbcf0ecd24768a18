/*
 * Dialog button handler whose click only dismisses the dialog; onClick never reads the stored
 * activity.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

	final MovieCommentActivity activity;

	DismissDialogListener(MovieCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
