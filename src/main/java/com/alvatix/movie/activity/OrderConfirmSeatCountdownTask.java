/*
 * One-second countdown for the seat order's payment window, which reschedules itself and keeps the
 * seconds left as an Integer tag on the activity's time-left view. Each run shows the formatted
 * time, lowers the tag by one and posts itself again. At zero it marks the result OK, refreshes
 * the seat info and shows the timeout alert.
 */
package com.alvatix.movie.activity;

import android.app.Activity;

import com.alvatix.movie.R;
import com.alvatix.movie.util.PriceFormatter;

/**
 * 倒计时
 *
 */
final class OrderConfirmSeatCountdownTask implements Runnable {
	final OrderConfirmSeatActivity activity;

	OrderConfirmSeatCountdownTask(final OrderConfirmSeatActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Ends the chain once the activity is closing, so no further posts are made.
		if (activity.isFinishing()) {
			return;
		}

		// The tag must hold an Integer before the first run. Example: a tag of 2 shows 2, then 1,
		// and the next run sees 0 and takes the timeout branch.
		int time = (Integer) activity.timeLeftView.getTag();
		if (time > 0) {
			String payTimeLeft = PriceFormatter.formatTime(time);
			activity.timeLeftView.setText(activity.getString(
					R.string.order_confirm_seat_paytimeleft_format,
					payTimeLeft));
			activity.timeLeftView.setTag(--time);
			activity.timeLeftView.postDelayed(this, 1000L);
		} else {
			activity.timeLeftView.setText(R.string.order_confirm_seat_overtime);
			activity.setResult(Activity.RESULT_OK);
			activity.requestSeatInfoWithoutCallback();
			activity.showAlert(activity
					.getString(R.string.order_confirm_seat_overtime));
		}
	}
}
