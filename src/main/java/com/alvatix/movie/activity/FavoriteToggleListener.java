/*
 * Toggles the activity's cinema between favorite and not favorite on each tap, choosing the add or
 * remove request from a local flag. The flag starts from the cinema's collected state.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.ImageView;

final class FavoriteToggleListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;
    boolean favorited;

    FavoriteToggleListener(CinemaScheduleActivity cinemascheduleactivity) {
        super();
        this.activity = cinemascheduleactivity;
        this.favorited = activity.cinema.isHasCollect();
    }

    @Override
    public final void onClick(View view) {
        if (favorited)
            CinemaScheduleActivity.removeFavorite(activity, (ImageView) view);
        else
            CinemaScheduleActivity.addFavorite(activity, (ImageView) view);
        // The flag flips on every tap, so the next tap sends the opposite request.
        favorited = !favorited;
    }
}
