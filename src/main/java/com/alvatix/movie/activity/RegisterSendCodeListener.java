/*
 * Send-code button handler. It reads the phone number, rejects it with an inline tip if
 * isPhoneNumber fails, and requires the protocol box only for type 10. It then requests a code
 * with mode 1 and logs the code event.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.alvatix.movie.R;
import com.alvatix.movie.util.PriceFormatter;
import com.alvatix.movie.util.StatUtil;

/**
 * 发送验证码
 * 
 */
final class RegisterSendCodeListener implements OnClickListener {
	final RegiestActivity activity;

	RegisterSendCodeListener(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Stored before validation, so activity.phone keeps even a rejected value until the next
		// click.
		activity.phone = activity.inputEdit.getText()
				.toString();
		if (!PriceFormatter.isPhoneNumber(activity.phone)) {
			activity.toastText.setVisibility(View.VISIBLE);
			activity.toastText
					.setText(R.string.register_phone_tip);
			return;
		}
		final CheckBox protocolCheckBox = (CheckBox) activity.protocolParent
				.findViewById(R.id.regist_protocol_box);
		// Only the register flow shows the box, so only it must be ticked.
		if (activity.type == 10 && !protocolCheckBox.isChecked()) {
			activity.toastText.setVisibility(View.VISIBLE);
			activity.toastText
					.setText(R.string.register_agree_tip);
			return;
		}
		// Reached only when both checks pass, so a rejected click sends no request and logs no
		// event.
		RegiestActivity.requestCode(activity, 1);
		StatUtil.onEvent(v.getContext(), "code");
	}
}
