/*
 * Tab click handler that selects the page index fixed when the listener was built.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	final MovieListFragment fragment;
	private final int tabIndex;

	TabClickListener(MovieListFragment fragment, int index) {
		this.fragment = fragment;
		this.tabIndex = index;
	}

	@Override
	public final void onClick(View view) {
		fragment.selectPage(tabIndex);
	}
}
