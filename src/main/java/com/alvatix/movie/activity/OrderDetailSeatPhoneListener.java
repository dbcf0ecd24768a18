/*
 * Click handler that asks the order-detail activity to dial the customer-service number held in
 * the call_service_phone string resource.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.alvatix.movie.R;

/**
 * 拨打电话
 * 
 */
final class OrderDetailSeatPhoneListener implements OnClickListener {
	final OrderDetailSeatActivity activity;

	OrderDetailSeatPhoneListener(final OrderDetailSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.callPhone(activity.getString(R.string.call_service_phone));
	}

}
