package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler that opens the deal's review list.
 */
final class DealDetailReviewClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailReviewClickListener(DealDetailActivity paramDealDetailActivity) {
        this.activity = paramDealDetailActivity;
    }

    /**
     * Takes no state from the clicked view.
     */
    public final void onClick(View view) {
        this.activity.openReviews();
    }
}
