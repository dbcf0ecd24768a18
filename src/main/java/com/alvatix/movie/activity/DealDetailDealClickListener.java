package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Deal;

/**
 * Click handler bound to one related deal, captured when the row was built.
 */
final class DealDetailDealClickListener implements View.OnClickListener {
    private final Deal deal;
    final DealDetailActivity activity;

    DealDetailDealClickListener(DealDetailActivity paramDealDetailActivity,
                                Deal paramDeal) {
        this.activity = paramDealDetailActivity;
        this.deal = paramDeal;
    }

    /**
     * Opens the captured deal, not the one currently shown.
     */
    public final void onClick(View view) {
        this.activity.openDeal(this.deal);
    }
}
