/*
 * Dialog button handler that dismisses the dialog and then finishes the activity that showed it,
 * so the dialog is closed before the screen goes away.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class DismissFinishListener implements android.content.DialogInterface.OnClickListener {
    final BaseActivity activity;

    DismissFinishListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.activity.finish();
    }
}
