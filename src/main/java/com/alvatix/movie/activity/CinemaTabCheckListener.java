/*
 * Forwards the newly checked radio button id to buildAreaFilter, so the fragment rebuilds its area
 * filter for whichever tab is now selected.
 */
package com.alvatix.movie.activity;

import android.widget.RadioGroup;

final class CinemaTabCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CinemaListFragment fragment;

    CinemaTabCheckListener(CinemaListFragment cinemaListFragment) {
        this.fragment = cinemaListFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.fragment.buildAreaFilter(checkedId);
    }
}
