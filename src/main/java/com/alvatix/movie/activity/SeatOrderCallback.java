package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.error.ApiException;
import com.alvatix.movie.util.ToastUtil;

final class SeatOrderCallback extends ResponseCallback {

	final OrderConfirmSeatActivity activity;
	SeatOrderCallback(OrderConfirmSeatActivity activity){
		this.activity=activity;
	}
	@Override
	public final void onFailure(ApiException apiExcption, Object paramObject)
	{
		ToastUtil.getInstance().show(this.activity, apiExcption.getMessage());
	}
	@Override
	public final void onStart()
	{
		// Runs before either result, so the loading state clears on success and on failure.
		activity.hideLoading();
	}
	@Override
	public final void onSuccess(Object paramObject)
	{
	}
}
