/*
 * Callback for a verification-code request. Failure shows the server message inline, swapping the
 * already-registered message for a hint to log in or recover the password. Success advances to
 * step two with the type given at construction.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;

/**
 * 发送验证码回调
 *
 */
final class RegisterSendCodeCallback extends ResponseCallback {
	final RegiestActivity activity;
	private final int type;

	RegisterSendCodeCallback(final RegiestActivity activity, final int type) {
		this.activity = activity;
		this.type = type;
	}

	@Override
	public final void onFailure(final ApiException e, final Object rawResponse) {
		activity.dismissProgress();
		String msg = e.getMessage();
		if ("用户已注册".equals(msg)) {
			msg = "您的手机号已经注册，请直接登录或找回密码";
		}
		activity.toastText.setVisibility(View.VISIBLE);
		activity.toastText.setText(msg);
	}

	@Override
	public final void onSuccess(final Object result) {
		activity.dismissProgress();
		activity.showStepTwo(type);
	}
}
