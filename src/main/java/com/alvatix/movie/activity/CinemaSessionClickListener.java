/*
 * Each instance holds one final plan id, so rows for different showings need separate listeners; a
 * tap passes the activity and that id to the static openHallInfo.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class CinemaSessionClickListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;
    private final long planId;

    CinemaSessionClickListener(CinemaScheduleActivity cinemascheduleactivity, long planId) {
        super();
        this.activity = cinemascheduleactivity;
        this.planId = planId;
    }

    @Override
    public final void onClick(View view) {
        // Uses the plan id captured when the listener was built.
        CinemaScheduleActivity.openHallInfo(activity, planId);
    }
}
