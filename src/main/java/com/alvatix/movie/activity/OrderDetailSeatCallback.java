/*
 * Handles a reload of the seat order detail. On start it closes the pull-to-refresh indicator and
 * stamps the update time. On failure it shows the failed view plus a toast. On success it merges
 * the new status, cinema info, tip, refund flag and e-tickets into the activity's orderSeat and
 * redraws the detail.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.OrderSeat;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.PriceFormatter;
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
		// Runs when the request starts rather than when it ends, so the pull indicator closes at
		// once and the label shows the request time in month-day hour:minute form.
		activity.refreshScrollView.onRefreshComplete();
		activity.refreshScrollView.setLastUpdatedLabel(PriceFormatter.formatDate(System
				.currentTimeMillis(), "MM-dd HH:mm"));
	}

	@Override
	public final void onFailure(final ApiException e, final Object rawResponse) {
		activity.onTicketLoadFailed();
		ToastUtil.getInstance().show(activity, e.getMessage());
	}

	@Override
	public final void onSuccess(final Object result) {
		final OrderSeat orderSeat = (OrderSeat) result;
		// The result must be an OrderSeat, and activity.orderSeat must already exist, because the
		// lines below write into it rather than replace it.
		activity.loadingView.setVisibility(View.GONE);
		// Copies the fields showOrderDetail reads onto the existing orderSeat instead of replacing
		// it, so its other fields keep their earlier values.
		activity.orderSeat.setStatus(orderSeat.getStatus());
		activity.orderSeat.setCinemaInfo(orderSeat.getCinemaInfo());
		activity.orderSeat.setTip(orderSeat.getTip());
		activity.orderSeat.setRefundable(orderSeat.isRefundable());
		activity.orderSeat.setETickets(orderSeat.getETickets());
		activity.showOrderDetail();
	}
}
