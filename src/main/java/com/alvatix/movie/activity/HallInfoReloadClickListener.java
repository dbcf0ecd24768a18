/*
 * Retries the seat data load after a failure: it shows the loading overlay and hides the failure
 * view before calling loadSeatData.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class HallInfoReloadClickListener implements View.OnClickListener {
    final HallInfoActivity activity;

    HallInfoReloadClickListener(HallInfoActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.loadingParent.setVisibility(View.VISIBLE);
        this.activity.failedView.setVisibility(View.GONE);
        this.activity.loadSeatData();
    }
}
