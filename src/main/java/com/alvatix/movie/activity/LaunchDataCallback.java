/*
 * Handles the user account request made at launch: a success saves the returned UserAccount
 * through PrefsHelper, and a failure with code 0 clears the stored user.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.entity.UserAccount;
import com.alvatix.movie.storage.PrefsHelper;

final class LaunchDataCallback extends ResponseCallback {
    final LaunchActivity activity;

    LaunchDataCallback(LaunchActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(ApiException exception,
                                Object data) {
        if (exception.getCode() == 0)
            PrefsHelper.clearUser(this.activity);
    }

    public final void onStart() {
        // If the activity is already finishing, no jump is scheduled, so the next screen is not
        // opened after this one has closed.
        if (this.activity.isFinishing()) {
            return;
        }
        this.activity.scheduleJump();
    }

    public final void onSuccess(Object result) {
        PrefsHelper.saveUser(this.activity, (UserAccount) result);
    }
}
