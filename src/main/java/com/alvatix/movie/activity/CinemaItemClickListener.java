package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvatix.movie.entity.Cinema;

final class CinemaItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final CinemaSearchActivity activity;

    CinemaItemClickListener(CinemaSearchActivity cinemasearchactivity) {
        super();
        this.activity = cinemasearchactivity;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into the result adapter. The schedule is
        // opened before the keyword is saved.
        Cinema cinema = activity.resultAdapter.getCinema(position);
        CinemaSearchActivity.openSchedule(this.activity, cinema);
        CinemaSearchActivity.saveKeyword(this.activity);
    }
}
