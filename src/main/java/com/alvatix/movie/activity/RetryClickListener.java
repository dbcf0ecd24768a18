package com.alvatix.movie.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;

    RetryClickListener(CinemaScheduleActivity cinemascheduleactivity) {
        super();
        this.activity = cinemascheduleactivity;
    }

    @Override
    public final void onClick(View view) {
        // The loading view is shown (0) and the failure view hidden (8) before reloading, so
        // progress is visible while the request runs.
        activity.loadingView.setVisibility(0);
        activity.failedView.setVisibility(8);
        activity.loadSchedule();
    }
}
