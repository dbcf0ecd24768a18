/*
 * Builds the intent from the tapped view's context but starts it through the held
 * DealDetailActivity. getBusinesses is called on the captured deal at click time, not at
 * construction, so the list sent is whatever that deal returns at the moment of the tap.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.view.View;

import com.alvatix.movie.entity.Deal;

/**
 * Opens DealBusinessActivity with every business of the captured deal.
 */
final class DealDetailMoreCinemaClickListener implements
        View.OnClickListener {
    final DealDetailActivity activity;
    private final Deal deal;

    DealDetailMoreCinemaClickListener(DealDetailActivity activity,
                                      Deal deal) {
        this.activity = activity;
        this.deal = deal;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(),
                DealBusinessActivity.class);
        // DealBusinessActivity must read the list with the same key. getBusinesses must return an
        // ArrayList of Parcelable items for this call to compile.
        intent.putParcelableArrayListExtra("extra_business_list",
                this.deal.getBusinesses());
        this.activity.startActivity(intent);
    }
}
