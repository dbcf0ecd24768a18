package com.alvatix.movie.activity;

import android.view.View;

final class RetryLoadClickListener implements View.OnClickListener {

	final MovieDetailActivity activity;

	RetryLoadClickListener(MovieDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// 0 is VISIBLE, 8 is GONE: show the loading view, hide the failure view, then reload.
		activity.loadingView.setVisibility(0);
		activity.failView.setVisibility(8);
		activity.loadMovieDetail();
	}
}
