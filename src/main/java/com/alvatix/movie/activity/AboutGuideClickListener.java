/*
 * Forwards every click to the static AboutActivity.openGuide with the activity captured in the
 * constructor; the view argument is never read.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class AboutGuideClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutGuideClickListener(AboutActivity aboutactivity) {
		super();
		this.activity = aboutactivity;
	}

	/**
	 * Every tap opens the guide (the welcome row).
	 */
	@Override
	public final void onClick(View view) {
		AboutActivity.openGuide(activity);
	}
}
