/*
 * Any change of the checked button in its radio group makes the cinema list fragment refresh
 * through refreshFavorites; the checked id is not used.
 */
package com.alvatix.movie.activity;

import android.widget.RadioGroup;

final class CinemaRadioCheckListener implements RadioGroup.OnCheckedChangeListener {
    final CinemaListFragment fragment;

    CinemaRadioCheckListener(CinemaListFragment cinemaListFragment) {
        this.fragment = cinemaListFragment;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        this.fragment.refreshFavorites();
    }
}
