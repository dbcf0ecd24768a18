/*
 * Dialog button that passes the CouponInfo supplied at construction to MainActivity.changeCity. A
 * click does nothing else.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

import com.alvatix.movie.entity.CouponInfo;

final class MainDialogOkListener implements DialogInterface.OnClickListener {
	private final CouponInfo item;
    final MainActivity activity;

    MainDialogOkListener(MainActivity activity, CouponInfo info) {
        this.activity = activity;
        this.item = info;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		// Changes to the city captured when this listener was made.
		MainActivity.changeCity(activity, item);
	}
}
