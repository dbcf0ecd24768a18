/*
 * Pull-to-refresh listener for the order-detail scroll view. Each pull only calls loadOrderDetail
 * and leaves the loading and failed views as they are, unlike the reload button.
 */
package com.alvatix.movie.activity;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

/**
 * 刷新
 * 
 */
final class OrderDetailSeatRefreshListener implements
		OnRefreshListener<ScrollView> {
	final OrderDetailSeatActivity activity;

	OrderDetailSeatRefreshListener(final OrderDetailSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(final PullToRefreshBase<ScrollView> refreshView) {
		activity.loadOrderDetail();
	}

}
