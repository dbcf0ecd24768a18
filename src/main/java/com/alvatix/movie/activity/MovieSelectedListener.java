/*
 * Keeps CinemaScheduleActivity in step with the movie picker: each selection reads the
 * MovieSchedule stored as the selected view's tag and asks the activity to show that movie's
 * details and date tabs.
 */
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
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        // GalleryAdapter.getView sets this tag on every bind. The selected movie is applied first,
        // then its dates.
        MovieSchedule movieSchedule = (MovieSchedule) view.getTag();
        CinemaScheduleActivity.showMovieInfo(this.activity, movieSchedule);
        CinemaScheduleActivity.showDateTabs(this.activity, movieSchedule.getDates());
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
