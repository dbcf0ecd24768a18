/*
 * Click handler for the retry control of the cinema list; each tap restarts the location lookup
 * through the fragment's startLocating.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class CinemaRetryListener implements View.OnClickListener {
    final CinemaListFragment fragment;

    CinemaRetryListener(CinemaListFragment cinemaListFragment) {
        this.fragment = cinemaListFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startLocating();
    }
}
