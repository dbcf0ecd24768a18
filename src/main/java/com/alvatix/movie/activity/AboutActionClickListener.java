package com.alvatix.movie.activity;

import android.view.View;

final class AboutActionClickListener implements View.OnClickListener {
	final AboutActivity activity;

	AboutActionClickListener(AboutActivity aboutactivity) {
		super();
		this.activity = aboutactivity;
	}

	/**
	 * Every tap goes to AboutActivity.access$2800.
	 */
	@Override
	public final void onClick(View view) {
		AboutActivity.access$2800(activity);
	}
}
