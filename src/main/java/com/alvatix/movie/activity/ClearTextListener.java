/*
 * Empties the activity's search box when the clear button is tapped.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class ClearTextListener implements View.OnClickListener {
	final CinemaSearchActivity activity;

	ClearTextListener(CinemaSearchActivity cinemasearchactivity) {
		super();
		this.activity = cinemasearchactivity;
	}

	@Override
	public final void onClick(View view) {
		activity.searchEdit.setText("");
	}
}
