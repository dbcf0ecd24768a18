/*
 * Routes the main screen's search tap to the cinema list, looking up the fragment by tag at click
 * time, so it always reaches whichever fragment holds tag "1" then.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class MainSearchClickListener implements View.OnClickListener {
    final MainActivity activity;

    MainSearchClickListener(MainActivity activity) {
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
