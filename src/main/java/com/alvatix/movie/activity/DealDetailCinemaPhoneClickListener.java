/*
 * Pairs a DealDetailActivity with one Deal.Business and routes a tap to the activity's callPhone,
 * in the same way as the location listener for that business; the business must be non-null, or
 * getPhone throws.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Deal;

/**
 * Click handler bound to one business; it dials that business's own phone number.
 */
final class DealDetailCinemaPhoneClickListener implements
        View.OnClickListener {
    private final Deal.Business business;
    final DealDetailActivity activity;

    DealDetailCinemaPhoneClickListener(
            DealDetailActivity activity,
            Deal.Business business) {
        this.activity = activity;
        this.business = business;
    }

    /**
     * The number is read from the business at click time.
     */
    public final void onClick(View view) {
        this.activity.callPhone(this.business.getPhone());
    }
}
