/*
 * Switches the app's server address by copying AppConfig.testUrl into AppConfig.productionUrl when
 * clicked, then dismisses the dialog it was built with.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alvatix.movie.config.AppConfig;

final class AboutDialogConfirmListener implements View.OnClickListener {

	final AboutActivity activity;
	private final AlertDialog dialog;

	AboutDialogConfirmListener(AboutActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		AppConfig.productionUrl = AppConfig.testUrl;
		dialog.dismiss();
	}
}
