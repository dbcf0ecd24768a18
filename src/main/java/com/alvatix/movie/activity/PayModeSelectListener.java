/*
 * Click handler for one row of the pay-mode list, making the rows behave as a single-choice group.
 * A click clears the selected state on each attached row whose PayMode tag equals the list's
 * current selectedMode. It then records this row's mode as selectedMode and selects this row's
 * radio button.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.PayMode;

/**
 * 选择支付方式
 *
 */
final class PayModeSelectListener implements OnClickListener {
	final PayModeListView listView;
	private final View payModeView;
	private final RadioButton radioButton;

	PayModeSelectListener(final PayModeListView listView, final View payModeView, 
			final RadioButton radioButton) {
		this.listView = listView;
		this.payModeView = payModeView;
		this.radioButton = radioButton;
	}

	@Override
	public final void onClick(final View v) {
		// A row without a PayMode tag cannot be selected, so the click is ignored and the current
		// selection stays.
		if (payModeView.getTag() == null) {
			return;
		}
		
		// 取消所有选中项状态
		for (int index = 0; index < listView.getChildCount(); index++) {
			final PayMode payMode = (PayMode) listView.getChildAt(index).getTag();
			if (payMode != null && payMode.payMode == listView.selectedMode) {
				final RelativeLayout radioLayout = (RelativeLayout) 
						listView.getChildAt(index);
				final RadioButton radioButton = (RadioButton) 
						radioLayout.findViewById(R.id.pay_mode_button);
				radioButton.setSelected(false);
			}
		}
		final int payMode = ((PayMode) payModeView.getTag()).payMode;
		listView.selectedMode = payMode;
		radioButton.setSelected(true);
	}
}
