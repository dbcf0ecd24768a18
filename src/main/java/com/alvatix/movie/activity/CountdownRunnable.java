/*
 * Counts down ten seconds on a send-code TextView, reposting itself each second, then re-enables
 * the view and restores its send label.
 */
package com.alvatix.movie.activity;

import android.widget.TextView;

import com.alvatix.movie.R;

final class CountdownRunnable implements Runnable {

	private final TextView view;
	final SendCodeCallback owner;
	int countdown;
	CountdownRunnable(SendCodeCallback owner,TextView view){
		this.view=view;
		this.owner=owner;
		countdown=10;
	}
	@Override
	public final void run(){
		   if (countdown == 0)
           {
               this.view.setEnabled(true);
               this.view.setText(R.string.order_confirm_checkcode_send);
           }
           else
           {
               // The post-decrement shows 10 first, then 9 down to 1; the next run sees 0 and
               // stops reposting.
               this.view.setText(owner.activity.getResources().getString(R.string.order_confirm_checkcode_countdown_format, Integer.valueOf(countdown--)));
               this.view.postDelayed(this, 1000L);
           }
	}
}
