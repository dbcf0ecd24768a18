/*
 * Binds a CinemaScheduleActivity to a tap that hands its cinema's phone number to callPhone; the
 * activity's cinema field must be non-null by then, or getPhone throws.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class CinemaPhoneClickListener implements View.OnClickListener {
	final CinemaScheduleActivity activity;

	CinemaPhoneClickListener(CinemaScheduleActivity cinemascheduleactivity) {
		super();
		this.activity = cinemascheduleactivity;
	}

	@Override
	public final void onClick(View view) {
		// Dials the phone number of the cinema currently set on the activity.
		activity.callPhone(activity.cinema.getPhone());
	}
}
