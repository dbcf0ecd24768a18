/*
 * Forwards a tap to openDaysRefundPage on the activity given at construction; its twin for the
 * expired-refund row calls openExpireRefundPage instead.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

final class OrderDetailSeatDaysRefundClickListener implements OnClickListener {
	final OrderDetailSeatActivity activity;

	OrderDetailSeatDaysRefundClickListener(final OrderDetailSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Only forwards the click: the days-refund notes.
		activity.openDaysRefundPage();
	}

}
