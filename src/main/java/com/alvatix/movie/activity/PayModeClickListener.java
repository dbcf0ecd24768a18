/*
 * On click, passes the mode currently selected in the PayModeListView given at construction to the
 * activity's commitPay.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class PayModeClickListener implements View.OnClickListener
{
    private final PayModeListView view;
	final OrderConfirmActivity activity;

    PayModeClickListener(OrderConfirmActivity activity,PayModeListView payModeListView)
    {
    	this.activity=activity;

        this.view=payModeListView;
    }

    @Override
    public final void onClick(View view)
    {
        activity.commitPay(this.view.getSelectedMode());
    }
}
