/*
 * Receives the schedule load result for CinemaScheduleActivity and hands it to the activity's
 * failure or display path.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.DealFeed;
import com.alvatix.movie.http.ApiException;

/**
 * Ends pull-to-refresh first, then shows the failure or binds the feed.
 */
final class ScheduleCallback extends ResponseCallback {
	final CinemaScheduleActivity activity;

	ScheduleCallback(CinemaScheduleActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onFailure(ApiException e, Object rawResponse) {
		activity.scrollView.onRefreshComplete();
		CinemaScheduleActivity.showLoadFailed(activity);
	}

	@Override
	public final void onSuccess(Object result) {
		activity.scrollView.onRefreshComplete();
		// The result is cast to DealFeed, so the request this callback serves must produce a
		// DealFeed; any other type throws ClassCastException.
		DealFeed dealFeed = (DealFeed) result;
		CinemaScheduleActivity.showScheduleInfo(activity, dealFeed);
	}
}
