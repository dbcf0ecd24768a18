/*
 * Resend-code handler. It logs the recode event, resets the countdown to 30 seconds, hides any
 * error text and requests a new code with mode 2, while the first send uses mode 1.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

import com.alvatix.movie.util.StatUtil;

/**
 * 重发验证码
 * 
 */
final class RegisterResendCodeListener implements OnClickListener {
	final RegiestActivity activity;

	RegisterResendCodeListener(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		StatUtil.onEvent(v.getContext(), "recode");
		activity.countdown = 30;
		activity.toastText.setVisibility(View.GONE);
		RegiestActivity.requestCode(activity, 2);
	}
}
