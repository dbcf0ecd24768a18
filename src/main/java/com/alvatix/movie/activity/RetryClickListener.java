package com.alvatix.movie.activity;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;

    RetryClickListener(CinemaScheduleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The loading view is shown and the failure view hidden before reloading, so progress
        // is visible while the request runs.
        activity.loadingView.setVisibility(View.VISIBLE);
        activity.failedView.setVisibility(View.GONE);
        activity.loadSchedule();
    }
}
