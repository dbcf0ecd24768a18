/*
 * Retry handler for the cinema list that works directly on the fragment's package members failView
 * and loadData; failView must be non-null when the button is tapped.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class CinemaReloadClickListener implements View.OnClickListener {
    final CinemaListFragment fragment;

    CinemaReloadClickListener(CinemaListFragment cinemaListFragment) {
        this.fragment = cinemaListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Hides the failure view first, then reloads the cinema data.
        this.fragment.failView.setVisibility(View.GONE);
        this.fragment.loadData();
    }
}
