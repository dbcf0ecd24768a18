/*
 * Opens SettingActivity from the login screen, building the intent from the clicked view's context
 * and starting it through LoginActivity.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.view.View;

final class LoginSettingClickListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginSettingClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), SettingActivity.class);
        this.activity.startActivity(intent);
    }
}
