/*
 * On pull-to-refresh, resets the fragment to page 0, turns off load-more until the next response
 * sets it, and asks the fragment to load.
 */
package com.alvatix.movie.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class UnuseOrderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
    final MyFragment.UnuseOrderFragment fragment;

    UnuseOrderRefreshListener(MyFragment.UnuseOrderFragment fragment)
	{
		this.fragment=fragment;
	}

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // Page 0 makes the callback clear the old orders before adding the new ones.
        this.fragment.currentPage = 0;
        this.fragment.canLoadMore = false;
        this.fragment.loadPage();
    }
}
