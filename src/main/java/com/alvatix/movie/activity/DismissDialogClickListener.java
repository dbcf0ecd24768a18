/*
 * On click, copies AppConfig.intranetUrl into AppConfig.productionUrl and then dismisses the
 * dialog it was built with.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alvatix.movie.config.AppConfig;

final class DismissDialogClickListener implements View.OnClickListener
{
    final AboutActivity activity;
    private final AlertDialog dialog;

    DismissDialogClickListener(AboutActivity activity, AlertDialog dialog)
    {
        this.dialog=dialog;
        this.activity=activity;

    }

    @Override
    public final void onClick(View view)
    {
        // This is a static field write, so it stays after the dialog closes.
        AppConfig.productionUrl = AppConfig.intranetUrl;
        this.dialog.dismiss();
    }
}
