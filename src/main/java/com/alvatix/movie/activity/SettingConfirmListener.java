/*
 * Dialog button handler that calls logout on the settings activity for any button it is attached
 * to; it does not dismiss the dialog itself.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class SettingConfirmListener implements
        android.content.DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingConfirmListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.logout();
    }
}
