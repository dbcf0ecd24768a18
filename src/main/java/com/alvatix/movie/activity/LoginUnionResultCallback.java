/*
 * Response handler for LoginUnionActivity's sign-in request; both paths close the progress dialog
 * and finish the activity.
 */
package com.alvatix.movie.activity;

import android.app.Activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.ToastUtil;

/**
 * Handles the reply that completes a third-party sign-in: the user is saved and LoginUnionActivity
 * closes with RESULT_OK, so LoginFragment (request 3) goes on as after a normal login.
 */
final class LoginUnionResultCallback extends ResponseCallback {
	final LoginUnionActivity activity;

	LoginUnionResultCallback(LoginUnionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(ApiException exception, Object response) {
		activity.dismissProgress();
		ToastUtil.getInstance().show(activity, exception.getMessage());
		// No result is set on failure, so the caller gets the default RESULT_CANCELED and does not
		// go on as after a login.
		activity.finish();
	}

	@Override
	public final void onSuccess(Object result) {
		activity.dismissProgress();
		// The result must be a UserAccount or the cast throws.
		PrefsHelper.saveUser(activity, (UserAccount) result);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
