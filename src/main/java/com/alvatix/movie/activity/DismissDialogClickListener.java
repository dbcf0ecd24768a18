package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.view.View;

import com.alvatix.movie.config.AppConfig;

/**
 * Closes the dialog after pointing productionUrl at intranetUrl.
 */
final class DismissDialogClickListener implements View.OnClickListener
{
    final AboutActivity activity;
    private final AlertDialog paramAlertDialog;

    DismissDialogClickListener(AboutActivity activity, AlertDialog paramAlertDialog)
    {
        this.paramAlertDialog=paramAlertDialog;
        this.activity=activity;

    }

    @Override
    public final void onClick(View paramView)
    {
        // This assignment changes the URL that later code reads from AppConfig.productionUrl.
        AppConfig.productionUrl = AppConfig.intranetUrl;
        this.paramAlertDialog.dismiss();
    }
}
