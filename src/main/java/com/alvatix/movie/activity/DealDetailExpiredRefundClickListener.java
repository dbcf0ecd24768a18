/*
 * Passes the DealDetailActivity held since construction to the static openExpiredRefundInfo on
 * each tap; it differs from the days-refund listener only in the method it calls.
 */
package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler that opens the expired-refund note.
 */
final class DealDetailExpiredRefundClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailExpiredRefundClickListener(DealDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes no state from the clicked view.
     */
    public final void onClick(View view) {
        DealDetailActivity.openExpiredRefundInfo(this.activity);
    }
}
