/*
 * Retry button handler for the seat-order confirm screen. It swaps the failed view for the loading
 * view before resubmitting the seat order, so progress shows while the request runs.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 重试
 * 
 */
final class OrderConfirmSeatRetryListener implements OnClickListener {
	final OrderConfirmSeatActivity activity;

	OrderConfirmSeatRetryListener(final OrderConfirmSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.loadingView.setVisibility(View.VISIBLE);
		activity.failedView.setVisibility(View.GONE);

		activity.submitSeatOrder();
	}
}
