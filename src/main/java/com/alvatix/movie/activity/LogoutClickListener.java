/*
 * Opens the logout dialog through the static SettingActivity.showLogoutDialog for the activity
 * captured at construction; the tapped view is unused.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class LogoutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    LogoutClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Opens the logout dialog. Unlike the other settings items, this click is not logged.
        SettingActivity.showLogoutDialog(this.activity);
    }
}
