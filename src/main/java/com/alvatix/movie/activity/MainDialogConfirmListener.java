/*
 * Confirm button of a main-screen dialog that closes the dialog and then exits the app through
 * MainActivity.exitApp.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class MainDialogConfirmListener implements DialogInterface.OnClickListener {
	final MainActivity activity;

	MainDialogConfirmListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed before the app exits.
		dialog.dismiss();
		MainActivity.exitApp(activity);
	}
}
