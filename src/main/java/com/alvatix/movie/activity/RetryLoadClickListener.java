package com.alvatix.movie.activity;

import android.view.View;

final class RetryLoadClickListener implements View.OnClickListener {

	final MovieDetailActivity activity;

	RetryLoadClickListener(MovieDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Shows the loading view, hides the failure view, then reloads.
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.failView.setVisibility(View.GONE);
		activity.loadMovieDetail();
	}
}
