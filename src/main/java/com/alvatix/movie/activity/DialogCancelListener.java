/*
 * Dialog button handler whose only effect is to dismiss the dialog it belongs to, whichever button
 * id it receives.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    DialogCancelListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
