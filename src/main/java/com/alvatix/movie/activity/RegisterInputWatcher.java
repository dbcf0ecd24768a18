/*
 * Text watcher for the registration input field. After each change it enables the commit button
 * only when the text is non-empty, and it hides the inline error text so an old message disappears
 * as soon as the user types.
 */
package com.alvatix.movie.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 监听输入框
 * 
 */
final class RegisterInputWatcher implements TextWatcher {
	final RegiestActivity activity;

	RegisterInputWatcher(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		activity.commitButton.setEnabled(!TextUtils.isEmpty(s.toString()));
		activity.toastText.setVisibility(View.GONE);
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {

	}
}
