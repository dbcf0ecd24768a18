package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.PaymentInfo;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

/**
 * 回调
 * 
 */
final class OrderConfirmTuanCallback extends ResponseCallback {
	final OrderConfirmTuanActivity activity;

	OrderConfirmTuanCallback(final OrderConfirmTuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(final ApiException e, final Object rawResponse) {
		// Code 0 sends the user to login; every other code shows the failure view with its retry.
		// Every code, 0 included, still shows the error toast.
		if (e.getCode() == 0) {
			activity.goToLogin();
		} else {
			activity.onTicketLoadFailed();
		}
		ToastUtil.getInstance().show(activity, e.getMessage());
	}

	@Override
	public final void onSuccess(Object result) {
		final PaymentInfo paymentInfo = (PaymentInfo) result;
		activity.bindOrderInfo(paymentInfo);
		// The loading view is hidden only after the order info has been bound.
		activity.loadingView.setVisibility(View.GONE);
	}
}
