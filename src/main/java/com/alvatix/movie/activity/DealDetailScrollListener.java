/*
 * Shows or hides the activity's floating buy view as the page scrolls, by comparing the scroll
 * offset with the bottom edge of a given view.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.thirdparty.ScrollListener;

final class DealDetailScrollListener implements ScrollListener {
    final DealDetailActivity activity;
    private final View view;

    DealDetailScrollListener(DealDetailActivity activity,
                             View view) {
        this.activity = activity;
        this.view = view;
    }

    public final void onScrolled(int scrollY) {
        // In order mode the floating buy view is left untouched.
        if (!this.activity.isOrderMode) {
            // The float stays hidden while the view's bottom is at or below the offset: with
            // bottom 300, scrollY 200 hides it and scrollY 350 shows it.
            if (this.view.getBottom() >= scrollY)
                this.activity.floatBuyView.setVisibility(View.GONE);
            else
                this.activity.floatBuyView.setVisibility(View.VISIBLE);
        }
    }
}
