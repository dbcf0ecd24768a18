/*
 * Handler that draws the resend-code button from a countdown passed in msg.what. A positive value
 * shows the seconds left in the tx_h1 colour and blocks clicks. Zero or less restores the
 * get-code-again label, the pink background, white text and clickability.
 */
package com.alvatix.movie.activity;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;

import com.alvatix.movie.R;

/**
 * 处理按钮显示状态
 *
 */
final class RegisterCountdownHandler extends Handler {
	final RegiestActivity activity;

	RegisterCountdownHandler(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(final Message msg) {
		if (msg.what <= 0) {
			// 恢复按钮
			activity.resendCodeButton.setText(R.string.register_get_code_again);
			activity.resendCodeButton.setBackgroundResource(R.color.pink_level1);
			activity.resendCodeButton.setTextColor(Color.WHITE);
			activity.resendCodeButton.setClickable(true);
		} else {
			// Example: what = 30 shows 30 followed by the wait message; the background is left
			// unchanged in this branch.
			activity.resendCodeButton.setText(new StringBuilder().append(
					msg.what).append("秒后可重新获取验证码").toString());
			activity.resendCodeButton.setTextColor(activity.getResources().getColor(R.color.tx_h1));
			activity.resendCodeButton.setClickable(false);
		}
	}
}
