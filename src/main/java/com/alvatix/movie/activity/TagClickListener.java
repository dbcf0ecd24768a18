/*
 * Opens the movie detail for the MovieSchedule stored as the tapped view's tag. Any view using
 * this listener must carry such a tag.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.MovieSchedule;

final class TagClickListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;

    TagClickListener(CinemaScheduleActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CinemaScheduleActivity.openMovieDetail(activity, (MovieSchedule) view.getTag());
    }
}
