/*
 * Retry button handler for the group-buy confirm screen. It swaps the failed view for the loading
 * view, then resubmits the group-buy order so progress shows during the request.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 重试
 * 
 */
final class OrderConfirmTuanRetryListener implements OnClickListener {
	final OrderConfirmTuanActivity activity;

	OrderConfirmTuanRetryListener(final OrderConfirmTuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.failedView.setVisibility(View.GONE);

		activity.submitTuanOrder();
	}
}
