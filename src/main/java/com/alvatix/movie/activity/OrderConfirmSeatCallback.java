/*
 * Response callback that passes start, failure and success events on unchanged to a wrapped
 * callback. It keeps a reference to the seat-confirm activity but does not use it here.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;

/**
 * 回调
 * 
 */
final class OrderConfirmSeatCallback extends ResponseCallback {
	final OrderConfirmSeatActivity activity;

	/**
	 * Receives every forwarded event; it must be non-null, because each override calls it without
	 * a check.
	 */
	private final ResponseCallback callback;

	OrderConfirmSeatCallback(final OrderConfirmSeatActivity activity,
			final ResponseCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public final void onStart() {
		callback.onStart();
	}

	@Override
	public final void onFailure(final ApiException e, final Object rawResponse) {
		callback.onFailure(e, rawResponse);
	}

	@Override
	public final void onSuccess(final Object result) {
		callback.onSuccess(result);
	}
}
