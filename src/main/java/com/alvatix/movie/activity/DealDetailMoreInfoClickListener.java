/*
 * Captures one Deal with its activity and on a tap hands both to the static openDetailWeb; since
 * the field is final, pointing it at another deal means building a new listener.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Deal;

/**
 * Click handler bound to the shown deal; it opens the deal's detail web page.
 */
final class DealDetailMoreInfoClickListener implements View.OnClickListener {
    private final Deal deal;
    final DealDetailActivity activity;

    DealDetailMoreInfoClickListener(DealDetailActivity activity,
                                    Deal deal) {
        this.activity = activity;
        this.deal = deal;
    }

    /**
     * Opens the page of the deal captured when the listener was built.
     */
    public final void onClick(View view) {
        DealDetailActivity.openDetailWeb(this.activity, this.deal);
    }
}
