/*
 * Plus button handler that writes the count plus one with no upper check of its own. It relies on
 * a watcher such as OrderEditCountWatcher to clamp the value to buyLimit.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * 增１
 * 
 */
final class OrderEditIncreaseListener implements OnClickListener {
	final OrderEditActivity activity;

	private final EditText editText;

	OrderEditIncreaseListener(final OrderEditActivity activity,
			final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(final View v) {
		editText.setText(String.valueOf(OrderEditActivity.getCount(editText) + 1));
	}
}
