/*
 * Pull-to-refresh callback for the cinema list view; each pull calls loadData on the fragment, and
 * the refresh view passed in is not touched here.
 */
package com.alvatix.movie.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

final class CinemaRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final CinemaListFragment fragment;

    CinemaRefreshListener(CinemaListFragment cinemaListFragment) {
        this.fragment = cinemaListFragment;
    }

    @Override
    public final void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        this.fragment.loadData();
    }
}
