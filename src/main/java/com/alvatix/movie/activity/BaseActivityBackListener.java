/*
 * Click listener that makes the view it is attached to act like the system back key by handing the
 * click to the activity's onBackPressed.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 返回
 * 
 */
final class BaseActivityBackListener implements OnClickListener {
	final BaseActivity activity;

	BaseActivityBackListener(final BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onBackPressed();
	}
}
