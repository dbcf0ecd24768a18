/*
 * Verify button handler. It logs the verify event, stores the input text in activity.password and
 * commits it when non-empty; empty input shows the commit-code tip instead.
 */
package com.alvatix.movie.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.alvatix.movie.R;
import com.alvatix.movie.util.StatUtil;

/**
 * 提交验证码
 * 
 */
final class RegisterVerifyListener implements OnClickListener {
	final RegiestActivity activity;

	RegisterVerifyListener(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Logged before the emptiness check, so it also counts clicks with nothing entered.
		StatUtil.onEvent(v.getContext(), "verify");
		activity.password = activity.inputEdit.getText()
				.toString();
		if (!TextUtils.isEmpty(activity.password)) {
			RegiestActivity.commitCode(activity);
		} else {
			activity.toastText.setVisibility(View.VISIBLE);
			activity.toastText
					.setText(R.string.register_commit_code_tip);
			return;
		}
	}
}
