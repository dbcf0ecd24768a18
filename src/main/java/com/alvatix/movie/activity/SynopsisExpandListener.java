/*
 * Toggles the movie synopsis between four lines and up to 1000 lines and flips the arrow icon. The
 * expanded flag changes only after both views are updated.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.R;

final class SynopsisExpandListener implements View.OnClickListener {

	final MovieDetailActivity activity;
	int maxLinesExpanded = 1000;
	int maxLinesCollapsed = 4;
	boolean expanded = false;

	SynopsisExpandListener(MovieDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.descText.setMaxLines(!expanded ? maxLinesExpanded : maxLinesCollapsed);
		activity.descMoreView.setImageResource(!expanded ? R.drawable.ic_arrow_up : R.drawable.ic_arrow_down);
		expanded = !expanded;
	}
}
