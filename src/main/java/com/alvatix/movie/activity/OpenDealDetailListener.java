/*
 * Opens DealDetailActivity for one deal when its row is tapped. The deal id and the activity's
 * current cinema id travel as intent extras, so the detail screen knows both the deal and the
 * cinema.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.view.View;

import com.alvatix.movie.entity.Deal;

final class OpenDealDetailListener implements View.OnClickListener {
    final CinemaScheduleActivity activity;
    private final Deal deal;

    OpenDealDetailListener(CinemaScheduleActivity activity, Deal deal) {
        super();
        this.activity = activity;
        this.deal = deal;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(view.getContext(), DealDetailActivity.class);
        intent.putExtra("extra_deal_id", deal.getDealId());
        intent.putExtra("extra_cinema_id", activity.cinema.getCinemaId());
        activity.startActivity(intent);
    }
}
