/*
 * Finishes a back navigation in OrderConfirmSeatActivity once a request returns. Success and
 * failure both call callSuperBackPressed, and failure shows a toast with the error first. onStart
 * calls dismissProgress.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

final class SeatOrderCallback extends ResponseCallback {

	final OrderConfirmSeatActivity activity;
	SeatOrderCallback(OrderConfirmSeatActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onFailure(ApiException e, Object rawResponse)
	{
		ToastUtil.getInstance().show(this.activity, e.getMessage());
		// The screen closes even when the request fails.
		activity.callSuperBackPressed();
	}
	@Override
	public final void onStart()
	{
		activity.dismissProgress();
	}
	@Override
	public final void onSuccess(Object result)
	{
		// The hold is released, so the deferred back now closes the screen.
		activity.callSuperBackPressed();
	}
}
