package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class RegisterRetryListener implements OnClickListener {
	final RegiestActivity activity;

	RegisterRetryListener(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Retry goes through the activity's back handling rather than resending.
		activity.handleBack();
	}
}
