/*
 * List-dialog click handler that passes the string at the tapped position to PriceFormatter.dial,
 * together with the activity that built the dialog.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

import com.alvatix.movie.util.PriceFormatter;

final class BaseDialogItemListener implements
        android.content.DialogInterface.OnClickListener {
    final BaseActivity activity;
    private final String[] items;

    BaseDialogItemListener(BaseActivity baseActivity, String[] items) {
        this.activity = baseActivity;
        this.items = items;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // which is the tapped row, so items must be the array the dialog lists, in the same order.
        PriceFormatter.dial(this.activity, this.items[which]);
    }
}
