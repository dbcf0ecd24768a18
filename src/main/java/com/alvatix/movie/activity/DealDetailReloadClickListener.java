/*
 * Retry handler that works directly on DealDetailActivity's package fields loadingView and
 * failedView and then on loadDeal; both views must be non-null when the button is tapped.
 */
package com.alvatix.movie.activity;

import android.view.View;

/**
 * Reload handler: resets the loading and failure views, then fetches the deal again.
 */
final class DealDetailReloadClickListener implements View.OnClickListener {
    final DealDetailActivity activity;

    DealDetailReloadClickListener(DealDetailActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // The spinner is shown and the error view hidden before loadDeal, so a slow request never
        // leaves the old error on screen.
        this.activity.loadingView.setVisibility(View.VISIBLE);
        this.activity.failedView.setVisibility(View.GONE);
        this.activity.loadDeal();
    }
}
