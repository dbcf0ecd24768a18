package com.alvatix.movie.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh on the schedule scroll view reloads the whole schedule. ScheduleCallback ends
 * the refresh state on success and on failure.
 */
final class CinemaScheduleRefreshListener implements
        com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView> {
    final CinemaScheduleActivity activity;

    CinemaScheduleRefreshListener(CinemaScheduleActivity cinemascheduleactivity) {
        super();
        this.activity = cinemascheduleactivity;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ScrollView> pulltorefreshbase) {
        activity.loadSchedule();
    }
}
