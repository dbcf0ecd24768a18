/*
 * Counts taps on a view of the about screen and opens the environment dialog on every eighth tap,
 * then starts counting again.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class AboutTapListener implements View.OnClickListener {
	private int clickCount;
    final AboutActivity activity;

    AboutTapListener(AboutActivity activity) {
        this.activity = activity;
    }
    
    @Override
	public void onClick(View v) {
		// Taps one to seven raise the count from 0 to 7; the eighth tap finds 7, resets it to 0
		// and opens the dialog.
		if (clickCount >= 7) {
			clickCount = 0;
			activity.showEnvironmentDialog();
		} else {
			clickCount++;
		}
	}
}
