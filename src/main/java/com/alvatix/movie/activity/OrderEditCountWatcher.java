/*
 * Keeps the ticket-count field between 1 and the activity's buyLimit after each edit and shows a
 * toast whenever a value is corrected. It then enables the minus and plus buttons to match and
 * refreshes the remaining price. The plus and minus listeners only rewrite the text, so the range
 * checks are done here.
 */
package com.alvatix.movie.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.alvatix.movie.util.ToastUtil;

/**
 * 监听数量输入框的变化
 * 
 */
final class OrderEditCountWatcher implements TextWatcher {
	final OrderEditActivity activity;

	private final EditText editText;

	private final View minusButton;

	private final View plusButton;

	OrderEditCountWatcher(final OrderEditActivity activity,
			final EditText editText, final View minusButton,
			final View plusButton) {
		this.activity = activity;
		this.editText = editText;
		this.minusButton = minusButton;
		this.plusButton = plusButton;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		final String text = s.toString();
		int count = 0;
		if (!TextUtils.isEmpty(text)) {
			count = Integer.parseInt(text);
		}
		if (count == 0) {
			// setText calls this watcher again with "1", which passes both checks, so the nested
			// call returns after one level and this call goes on with count 1.
			editText.setText("1");
			ToastUtil.getInstance().show(activity, "至少购买一张");
			count = 1;
		}
		// Example: with buyLimit 4, the text 7 becomes count 4, the field is rewritten to 4, and
		// the plus button ends up disabled.
		if (count > activity.buyLimit) {
			count = activity.buyLimit;
			editText.setText(String.valueOf(count));
			ToastUtil.getInstance().show(activity, "最大只能购买" + activity.buyLimit + "单");
		}
		// 光标移到尾部
		editText.setSelection(String.valueOf(count).length());
		// 设置减号是否可用
		minusButton.setEnabled(count >= 2);
		// 设置加号是否可用
		plusButton.setEnabled(count < activity.buyLimit);
		// Runs with the clamped count, so the price always matches the value the field finally
		// shows.
		OrderEditActivity.updatePriceLeft(activity, count);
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
