/*
 * Keeps the DealDetailActivity from its constructor for as long as the listener lives and leaves
 * every decision about buying to that activity.
 */
package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler that forwards to the activity's onBuyClicked.
 */
final class DealDetailBuyClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailBuyClickListener(DealDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Takes no state from the view, so any button may use it.
     */
    public final void onClick(View view) {
        this.activity.onBuyClicked();
    }
}
