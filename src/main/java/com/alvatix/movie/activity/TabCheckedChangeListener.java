/*
 * Maps the checked tab to a pager page: the showing tab gives 0, and any other id, including a
 * cleared group, gives 1.
 */
package com.alvatix.movie.activity;

import android.widget.RadioGroup;

import com.alvatix.movie.R;

final class TabCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

	final MovieListFragment fragment;

	TabCheckedChangeListener(MovieListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		int page;
		if (checkedId != R.id.movie_group_showing) {
			page = 1;
		} else {
			page = 0;
		}

		this.fragment.selectPage(page);
	}
}
