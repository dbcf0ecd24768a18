/*
 * Holds a CinemaListAdapter and one Cinema; a tap opens that cinema's schedule via the static
 * openCinemaSchedule, using the adapter's fragment field as read at click time.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Cinema;

final class OpenCinemaScheduleListener implements View.OnClickListener {

    final CinemaListAdapter adapter;
    private final Cinema cinema;

    OpenCinemaScheduleListener(CinemaListAdapter adapter, Cinema cinema) {
        this.adapter = adapter;
        this.cinema = cinema;
    }

    @Override
    public final void onClick(View view) {
        CinemaListFragment.openCinemaSchedule(adapter.fragment, cinema);
    }
}
