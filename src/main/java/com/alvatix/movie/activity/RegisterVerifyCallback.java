/*
 * Callback for submitting a verification code. Failure closes the progress dialog and shows the
 * server message, rewriting the wrong-code message into a hint to recheck or fetch a new code.
 * Success clears the message and moves to step three.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;

/**
 * 验证回调
 *
 */
final class RegisterVerifyCallback extends ResponseCallback {
	final RegiestActivity activity;

	RegisterVerifyCallback(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(final ApiException e, final Object rawResponse) {
		activity.dismissProgress();
		String msg = e.getMessage();
		if ("验证码错误".equals(msg)) {
			msg = "验证码有误，请核对后重输或重获验证码";
		}
		activity.toastText.setVisibility(View.VISIBLE);
		activity.toastText.setText(msg);
	}

	@Override
	public final void onSuccess(final Object result) {
		activity.dismissProgress();
		activity.toastText.setVisibility(View.GONE);
		activity.toastText.setText("");
		RegiestActivity.showStepThree(activity);
	}
}
