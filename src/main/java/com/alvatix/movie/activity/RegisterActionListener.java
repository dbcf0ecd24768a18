package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 下一步
 *
 */
final class RegisterActionListener implements OnClickListener {
	final RegiestActivity activity;

	RegisterActionListener(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Only forwards the click. The activity decides what the next step is.
		RegiestActivity.onNextClick(activity);
	}
}
