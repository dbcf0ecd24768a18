package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler that opens the deal's map.
 */
final class DealDetailMapClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailMapClickListener(DealDetailActivity paramDealDetailActivity) {
        this.activity = paramDealDetailActivity;
    }

    /**
     * Takes no state from the clicked view.
     */
    public final void onClick(View view) {
        this.activity.openMap();
    }
}
