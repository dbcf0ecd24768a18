/*
 * Final callback of the registration and password flows, chosen by activity.type. Failure closes
 * the progress dialog and shows the server message in the inline text. Success ends the steps and
 * clears the message. For type 10 it saves a new activated account built from the returned map;
 * type 12 only shows a password-changed toast. After either, the activity returns RESULT_OK,
 * closes and logs the regsuc event.
 */
package com.alvatix.movie.activity;

import java.util.Map;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.StatUtil;
import com.alvatix.movie.util.ToastUtil;

/**
 * 回调
 *
 */
final class RegisterLoginCallback extends ResponseCallback {
	final RegiestActivity activity;

	RegisterLoginCallback(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(final ApiException e, final Object rawResponse) {
		activity.dismissProgress();
		final String msg = e.getMessage();
		activity.toastText.setVisibility(View.VISIBLE);
		activity.toastText.setText(msg);
	}

	@Override
	public final void onSuccess(final Object result) {
		// finishSteps runs before the map is read.
		RegiestActivity.finishSteps(activity);
		activity.toastText.setVisibility(View.GONE);
		activity.toastText.setText("");
		final Map<String, String> map = (Map<String, String>) result;
		switch (activity.type) {
		case 10:
			final UserAccount userAccount = new UserAccount();
			// The map must hold a numeric userid for parseLong. The phone number entered earlier
			// is used as both phone and display name.
			userAccount.setUserId(Long.parseLong(map.get("userid")));
			userAccount.setTicket(map.get("ticket"));
			userAccount.setPhone(activity.phone);
			userAccount.setName(activity.phone);
			userAccount.activate();
			PrefsHelper.saveUser(activity, userAccount);

			ToastUtil.getInstance().show(activity, map.get("msg"), Toast.LENGTH_LONG);
			break;
		case 12:
			ToastUtil.getInstance().show(activity, "修改密码成功，请使用新密码重新登录",
					Toast.LENGTH_LONG);
			break;
		default:
			break;
		}
		activity.dismissProgress();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		StatUtil.onEvent(activity, "regsuc");
	}
}
