/*
 * Keeps the comment form in step with its text. After each edit, submit is enabled only for
 * non-blank text, and the counter shows how many of 140 characters remain.
 */
package com.alvatix.movie.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

final class CommentTextWatcher implements TextWatcher {
	CommentTextWatcher(MovieCommentActivity activity, View submitButton,
                       TextView countText) {
		this.activity = activity;
		this.submitButton = submitButton;
		this.countText = countText;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// The text is trimmed, so whitespace-only text counts as empty and spaces at either end
		// are not counted.
		String commentText = editable.toString().trim();
		submitButton.setEnabled(!TextUtils.isEmpty(commentText));
		// For example, 12 trimmed characters show "128/140". Text longer than 140 gives a negative
		// figure, such as "-5/140" for 145 characters.
		countText.setText(Integer.toString(140 - commentText.length()) + "/140");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	final MovieCommentActivity activity;
	private final View submitButton;
	private final TextView countText;
}
