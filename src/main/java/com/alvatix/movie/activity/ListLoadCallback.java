/*
 * Receives the result of loading both movie lists. On success it refills the pager adapter's lists
 * and redraws every page. On failure it shows the failure state on the current page.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;

import java.util.List;

final class ListLoadCallback extends ResponseCallback {

	final MovieListFragment fragment;

	ListLoadCallback(MovieListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(ApiException exception, Object data) {
		fragment.pagerAdapter.showLoadFailed();
	}

	@Override
	public final void onSuccess(Object result) {
		// The result must be an array holding the showing list at index 0 and the coming list at
		// index 1.
		Object[] lists = (Object[]) result;
		MovieListFragment.markNeedsRefresh(fragment);
		// The lists are cleared and refilled in place because the list adapters built by
		// MoviePagerAdapter hold these same list objects.
		this.fragment.pagerAdapter.showingMovies.clear();
		this.fragment.pagerAdapter.showingMovies.addAll((List) lists[0]);
		fragment.pagerAdapter.comingMovies.clear();
		this.fragment.pagerAdapter.comingMovies.addAll((List) lists[1]);
		this.fragment.pagerAdapter.notifyDataSetChanged();
	}
}
