package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.alvatix.movie.R;
import com.alvatix.movie.util.ToastUtil;

/**
 * 确定
 * 
 */
final class OrderEditConfirmListener implements OnClickListener {
	final OrderEditActivity activity;

	private final EditText editText;

	OrderEditConfirmListener(final OrderEditActivity activity,
			final EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void onClick(final View v) {
		final int count = OrderEditActivity.getCount(editText);
		// A count of 0 is refused with the error toast. Any other value goes to confirmOrder.
		if (count == 0) {
			ToastUtil.getInstance().show(v.getContext(), R.string.order_edit_count_error);
		} else {
			OrderEditActivity.confirmOrder(activity, count);
		}
	}
}
