package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.OrderSeat;
import com.alvatix.movie.error.ApiException;
import com.alvatix.movie.util.ToastUtil;

/**
 * 回调
 * 
 */
final class OrderDetailSeatCallback extends ResponseCallback {
	final OrderDetailSeatActivity activity;

	OrderDetailSeatCallback(final OrderDetailSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		// The pull-to-refresh spinner is closed and the refresh time stamped when the request
		// starts, not when it ends.
		activity.refreshScrollView.onRefreshComplete();
		activity.refreshScrollView.setLastRefreshTime(System
				.currentTimeMillis());
	}

	@Override
	public final void onFailure(final ApiException e, final Object rawResponse) {
		OrderDetailSeatActivity.onLoadFailed(activity);
		ToastUtil.getInstance().show(activity, e.getMessage());
	}

	@Override
	public final void onSuccess(final Object result) {
		final OrderSeat orderSeat = (OrderSeat) result;
		activity.loadingView.setVisibility(View.GONE);
		// Copies these six fields onto the existing orderSeat instead of replacing it, so its
		// other fields keep their earlier values.
		activity.orderSeat.setStatus(orderSeat.getStatus());
		activity.orderSeat.setSeatInfo(orderSeat.getSeatInfo());
		activity.orderSeat.setStatusText(orderSeat.getStatusText());
		activity.orderSeat.setShowInfo(orderSeat.getShowInfo());
		activity.orderSeat.setTicketCode(orderSeat.getTicketCode());
		activity.orderSeat.setRefundInfo(orderSeat.getRefundInfo());
		OrderDetailSeatActivity.onLoadSuccess(activity);
	}
}
