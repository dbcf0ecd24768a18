/*
 * Keeps the HallInfoActivity given at construction; any tap runs its confirmSelection, so what
 * confirming does is decided entirely by the activity.
 */
package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler that calls the activity's confirmSelection.
 */
final class HallInfoBuyClickListener implements View.OnClickListener {
    final HallInfoActivity activity;

    HallInfoBuyClickListener(HallInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.confirmSelection();
    }
}
