/*
 * Handles a server response for OrderConfirmSeatActivity. Success binds the returned PaymentInfo
 * and hides the loading view. On failure, code 0 sends the user to login with a toast,
 * Integer.MAX_VALUE triggers onLoadFailed, and any other code sets a cancelled result and shows
 * the message in an alert.
 */
package com.alvatix.movie.activity;

import android.app.Activity;
import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.PaymentInfo;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

final class SeatLockCallback extends ResponseCallback
{
	final OrderConfirmSeatActivity activity;

	SeatLockCallback(OrderConfirmSeatActivity activity)
	{
		this.activity=activity;
	}

	@Override
	public final void onFailure(ApiException e, Object rawResponse)
	{
		if (e.getCode() == 0)
		{
			activity.goToLogin();
			ToastUtil.getInstance().show(this.activity, e.getMessage());
			return;
		}
		if (e.getCode() == Integer.MAX_VALUE)
		{
			this.activity.onLoadFailed();
			return;
		}
		// RESULT_CANCELED is set before the alert shows the server message.
		this.activity.setResult(Activity.RESULT_CANCELED);
		this.activity.showAlert(e.getMessage());
	}

	@Override
	public final void onSuccess(Object result)
	{
		PaymentInfo paymentInfo=(PaymentInfo)result;
		this.activity.bindOrderInfo(paymentInfo);
		this.activity.loadingView.setVisibility(View.GONE);
	}
}
