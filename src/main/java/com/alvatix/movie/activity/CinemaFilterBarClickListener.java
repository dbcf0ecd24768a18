/*
 * Turns a tap on the cinema list's filter bar into a call to the static
 * CinemaListFragment.showFilterPopup for the fragment captured at construction.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class CinemaFilterBarClickListener implements View.OnClickListener {
    final CinemaListFragment fragment;

    CinemaFilterBarClickListener(CinemaListFragment cinemaListFragment) {
        this.fragment = cinemaListFragment;
    }

    @Override
    public final void onClick(View view) {
        // Marks the view selected before toggling. Nothing here ever deselects it.
        view.setSelected(true);
        CinemaListFragment.showFilterPopup(this.fragment);
    }
}
