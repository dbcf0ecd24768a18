/*
 * Forwards a tap to openExpireRefundPage on the activity given at construction; its twin for the
 * days-refund row calls openDaysRefundPage instead.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class OrderDetailSeatExpiredRefundClickListener implements OnClickListener {
	final OrderDetailSeatActivity activity;

	OrderDetailSeatExpiredRefundClickListener(final OrderDetailSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only forwards the click: the expired-refund notes.
		activity.openExpireRefundPage();
	}

}
