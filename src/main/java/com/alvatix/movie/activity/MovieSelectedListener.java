package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvatix.movie.entity.MovieSchedule;

final class MovieSelectedListener implements AdapterView.OnItemSelectedListener {
    final CinemaScheduleActivity activity;

    MovieSelectedListener(CinemaScheduleActivity cinemascheduleactivity) {
        super();
        this.activity = cinemascheduleactivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterview, View view, int i,
            long l) {
        // GalleryAdapter.getView sets this tag on every bind. The selected movie is applied first,
        // then its dates.
        MovieSchedule movieschedule = (MovieSchedule) view.getTag();
        CinemaScheduleActivity.showMovieInfo(this.activity, movieschedule);
        CinemaScheduleActivity.showDateTabs(this.activity, movieschedule.getDates());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterview) {
    }
}
