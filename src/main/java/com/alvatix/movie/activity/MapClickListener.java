/*
 * Opens the activity's current cinema in its location view, using the cinema's name, latitude and
 * longitude at the time of the tap.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class MapClickListener implements View.OnClickListener {
	final CinemaScheduleActivity activity;

	MapClickListener(CinemaScheduleActivity cinemascheduleactivity) {
		super();
		this.activity = cinemascheduleactivity;
	}

	@Override
	public final void onClick(View view) {
		activity
				.openLocation(activity.cinema.getName(), activity.cinema.getLat(), activity.cinema.getLng());
	}
}
