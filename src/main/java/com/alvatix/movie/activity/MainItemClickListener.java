/*
 * Ties one menu position to a view, so a click reports that fixed position to
 * MainActivity.onMenuItemClick.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class MainItemClickListener implements View.OnClickListener {
	/**
	 * Fixed when the listener is built, so each menu item needs its own instance.
	 */
	private final int position;
    final MainActivity activity;

    MainItemClickListener(MainActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
	public void onClick(View v) {
		MainActivity.onMenuItemClick(activity, position);
	}
}
