/*
 * Has the same shape as the buy listener of DealDetailActivity but is bound to
 * DealDetailWebActivity, whose own onBuyClicked is the only thing a tap runs.
 */
package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler for the web detail screen that forwards to its onBuyClicked.
 */
final class DealDetailWebBuyClickListener implements View.OnClickListener {
    final DealDetailWebActivity activity;

    DealDetailWebBuyClickListener(
            DealDetailWebActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes no state from the clicked view.
     */
    public final void onClick(View view) {
        this.activity.onBuyClicked();
    }
}
