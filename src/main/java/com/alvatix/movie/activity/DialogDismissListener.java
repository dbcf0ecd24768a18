/*
 * Dialog button handler that closes its dialog for any button id it receives; nothing else on the
 * settings screen changes.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class DialogDismissListener implements
        android.content.DialogInterface.OnClickListener {
    final SettingActivity activity;

    DialogDismissListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
