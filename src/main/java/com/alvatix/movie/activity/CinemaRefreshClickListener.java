package com.alvatix.movie.activity;

import android.view.View;

final class CinemaRefreshClickListener implements View.OnClickListener {
    final MainActivity activity;

    CinemaRefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * The fragment tagged "1" must exist and be a CinemaListFragment. Otherwise the cast or the
     * call throws.
     */
    @Override
	public void onClick(View v) {
		((CinemaListFragment) activity.getSupportFragmentManager().findFragmentByTag("1")).openSearch();
	}
}
