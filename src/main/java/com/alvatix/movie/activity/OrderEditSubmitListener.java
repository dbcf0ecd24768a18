/*
 * Editor-action handler for the count field. Any IME action only hides the keyboard, and returning
 * true marks the action as consumed, so the editor's default handling does not run.
 */
package com.alvatix.movie.activity;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

/**
 * 完成
 * 
 */
final class OrderEditSubmitListener implements OnEditorActionListener {
	final OrderEditActivity activity;

	private final EditText editText;

	OrderEditSubmitListener(final OrderEditActivity activity,
			final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final boolean onEditorAction(final TextView v, final int actionId,
			final KeyEvent event) {
		OrderEditActivity.hideKeyboard(activity, editText);
		return true;
	}
}
