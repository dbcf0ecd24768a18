/*
 * Holds the OrderConfirmActivity from its constructor and calls its openGiftCardPicker on each
 * tap, ignoring the view.
 */
package com.alvatix.movie.activity;

import android.view.View;

/**
 * Tapping the gift card row opens the gift card picker.
 */
final class GiftCardPickerClickListener implements View.OnClickListener {
	final OrderConfirmActivity activity;
	GiftCardPickerClickListener(OrderConfirmActivity activity){
		this.activity=activity;
	}

    @Override
    public final void onClick(View view)
    {
    	activity.openGiftCardPicker();
    }
}
