package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler that opens the days-refund note.
 */
final class DealDetailDaysRefundClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailDaysRefundClickListener(DealDetailActivity paramDealDetailActivity) {
        this.activity = paramDealDetailActivity;
    }

    /**
     * Takes no state from the clicked view.
     */
    public final void onClick(View view) {
        DealDetailActivity.openDaysRefundInfo(this.activity);
    }
}
