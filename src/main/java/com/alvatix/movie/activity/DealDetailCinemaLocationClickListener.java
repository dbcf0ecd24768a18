/*
 * Each instance pairs the activity with one Deal.Business; a tap sends that business's title,
 * latitude and longitude, in that order, to openLocation.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Deal;

/**
 * Click handler bound to one business; it opens that business's location.
 */
final class DealDetailCinemaLocationClickListener implements View.OnClickListener {
    /**
     * Final, so a screen that lists several businesses needs one listener per business row.
     */
    private final Deal.Business business;
    final DealDetailActivity activity;

    DealDetailCinemaLocationClickListener(DealDetailActivity activity,
                                          Deal.Business business) {
        this.activity = activity;
        this.business = business;
    }

    /**
     * Uses the title and coordinates of the business captured at construction, not the current
     * deal.
     */
    public final void onClick(View view) {
        this.activity.openLocation(this.business.getTitle(),
                this.business.getLat(), this.business.getLng());
    }
}
