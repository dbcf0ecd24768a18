/*
 * Confirm button of the clear-cache dialog; it closes the dialog first and then starts the
 * clearing through SettingActivity.clearCacheNow.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class ClearCacheConfirmListener implements
        android.content.DialogInterface.OnClickListener {
    final SettingActivity activity;

    ClearCacheConfirmListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        SettingActivity.clearCacheNow(this.activity);
    }
}
