/*
 * Pull-to-refresh handler for the movie detail scroll view; each pull calls the activity's
 * loadMovieDetail to fetch the movie again.
 */
package com.alvatix.movie.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class MovieDetailRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {

	final MovieDetailActivity activity;

	MovieDetailRefreshListener(MovieDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		this.activity.loadMovieDetail();
	}
}
