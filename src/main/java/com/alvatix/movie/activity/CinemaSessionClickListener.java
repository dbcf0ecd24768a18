package com.alvatix.movie.activity;

import android.view.View;

final class CinemaSessionClickListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;
    private final long cinemaId;

    CinemaSessionClickListener(CinemaScheduleActivity cinemascheduleactivity, long l) {
        super();
        this.activity = cinemascheduleactivity;
        this.cinemaId = l;
    }

    @Override
    public final void onClick(View view) {
        // Uses the cinema id captured when the listener was built, not the current one.
        CinemaScheduleActivity.openHallInfo(activity, cinemaId);
    }
}
