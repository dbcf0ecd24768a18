/*
 * Reload button on the order-detail failed view. It swaps the failed view for the loading view,
 * then reloads the order detail so the user sees progress during the request.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 重试
 * 
 */
final class OrderDetailSeatReloadListener implements OnClickListener {
	final OrderDetailSeatActivity activity;

	OrderDetailSeatReloadListener(final OrderDetailSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.failedView.setVisibility(View.GONE);

		activity.loadOrderDetail();
	}

}
