/*
 * Passes the DealDetailActivity held since construction to the static openDaysRefundInfo on each
 * tap; it differs from the expired-refund listener only in the method it calls.
 */
package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler that opens the days-refund note.
 */
final class DealDetailDaysRefundClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailDaysRefundClickListener(DealDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes no state from the clicked view.
     */
    public final void onClick(View view) {
        DealDetailActivity.openDaysRefundInfo(this.activity);
    }
}
