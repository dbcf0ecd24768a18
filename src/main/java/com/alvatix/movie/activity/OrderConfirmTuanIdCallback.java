/*
 * Wraps another response callback and records the reservation id on the group-buy confirm activity
 * before passing each event on unchanged. On success the id comes from the TicketInfo result; on
 * failure the raw response is parsed as a long.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.TicketInfo;
import com.alvatix.movie.http.ApiException;

/**
 * 回调
 * 
 */
final class OrderConfirmTuanIdCallback extends ResponseCallback {
	final OrderConfirmTuanActivity activity;

	private final ResponseCallback callback;

	OrderConfirmTuanIdCallback(final OrderConfirmTuanActivity activity,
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
		// A null raw response becomes the text "null" and fails to parse, as does any other
		// non-numeric text, and either case leaves reservationId at 0.
		try {
			activity.reservationId = Long.parseLong(String.valueOf(rawResponse));
		} catch (final Exception e1) {
			activity.reservationId = 0;
		}
		callback.onFailure(e, rawResponse);
	}

	@Override
	public final void onSuccess(final Object result) {
		final TicketInfo info = (TicketInfo) result;
		activity.reservationId = info.id;
		callback.onSuccess(result);
	}
}
