/*
 * On click, asks the activity to send a check code for the TextView given at construction, not for
 * the clicked view.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.TextView;

final class SendCodeClickListener implements View.OnClickListener {
    private final TextView view;
	final OrderConfirmActivity activity;
    SendCodeClickListener(OrderConfirmActivity activity,TextView view){
    	this.activity=activity;
    	this.view=view;
    }
    @Override
    public final void onClick(View view)
    {
        activity.sendCheckCode(this.view);
    }
}
