/*
 * Pull-to-refresh handler shared by both pager lists; any pull reloads both movie lists through
 * the fragment's loadMovies.
 */
package com.alvatix.movie.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class PagerRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final MoviePagerAdapter pagerAdapter;

	PagerRefreshListener(MoviePagerAdapter pagerAdapter) {
		this.pagerAdapter = pagerAdapter;
	}

	@Override
	public final void onRefresh(PullToRefreshBase<ListView> refreshView) {
		this.pagerAdapter.fragment.loadMovies();
	}
}
