/*
 * On click, reads the service phone number from string resources and passes it to the activity's
 * callPhone, so the number can change without code changes.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.R;

final class DealDetailCallServiceClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailCallServiceClickListener(
            DealDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.callPhone(this.activity
                .getString(R.string.call_service_phone));
    }
}
