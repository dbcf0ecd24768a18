/*
 * Minus button handler that lowers the count field by one but never below 1. The new text is then
 * handled by any TextWatcher on the field, such as OrderEditCountWatcher.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

/**
 * 减１
 * 
 */
final class OrderEditDecreaseListener implements OnClickListener {
	final OrderEditActivity activity;

	private final EditText editText;

	OrderEditDecreaseListener(final OrderEditActivity activity,
			final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(final View v) {
		int count = OrderEditActivity.getCount(editText);
		if (count > 1) {
			editText.setText(String.valueOf(--count));
		}
	}
}
