/*
 * Holds the RegiestActivity passed to its constructor and calls its handleBack on each tap; the
 * view argument is not read.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RegisterBackListener implements OnClickListener {
	final RegiestActivity activity;

	RegisterBackListener(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// The title's back button steps back through the activity's back handling.
		activity.handleBack();
	}
}
