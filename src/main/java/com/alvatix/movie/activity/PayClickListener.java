package com.alvatix.movie.activity;

import android.view.View;

/**
 * Despite the class name, tapping opens the gift card picker.
 */
final class PayClickListener implements View.OnClickListener {
	final OrderConfirmActivity activity;
	PayClickListener(OrderConfirmActivity activity){
		this.activity=activity;
	}

    @Override
    public final void onClick(View view)
    {
    	activity.openGiftCardPicker();
    }
}
