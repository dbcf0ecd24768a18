package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.DealFeed;
import com.alvatix.movie.http.ApiException;

/**
 * Ends pull-to-refresh first, then shows the failure or binds the feed.
 */
final class ScheduleCallback extends ResponseCallback {
	final CinemaScheduleActivity activity;

	ScheduleCallback(CinemaScheduleActivity cinemascheduleactivity) {
		super();
		this.activity = cinemascheduleactivity;
	}

	@Override
	public final void onFailure(ApiException apiexception, Object obj) {
		activity.scrollView.onRefreshComplete();
		CinemaScheduleActivity.showLoadFailed(activity);
	}

	@Override
	public final void onSuccess(Object obj) {
		// Ends the refresh indicator first so it stops even while the feed is still being bound.
		activity.scrollView.onRefreshComplete();
		DealFeed dealFeed = (DealFeed) obj;
		CinemaScheduleActivity.showScheduleInfo(activity, dealFeed);
	}
}
