/*
 * Retry button handler for a failed list load. It hides the button and the failure view, shows the
 * loading view again, and reloads both lists through the fragment.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class RetryFailureClickListener implements View.OnClickListener {

	final MoviePagerAdapter pagerAdapter;
	private final View failView;
	private final View loadingView;

	RetryFailureClickListener(MoviePagerAdapter pagerAdapter, View failView, View loadingView) {
		this.pagerAdapter = pagerAdapter;
		this.failView = failView;
		this.loadingView = loadingView;
	}

	@Override
	public final void onClick(View view) {
		view.setVisibility(View.GONE);
		this.failView.setVisibility(View.GONE);
		this.loadingView.setVisibility(View.VISIBLE);
		this.pagerAdapter.fragment.loadMovies();
	}
}
