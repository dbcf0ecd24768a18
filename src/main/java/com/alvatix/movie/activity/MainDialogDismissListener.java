/*
 * Dialog button that only closes its dialog. The held activity is not used on click.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class MainDialogDismissListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDialogDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
