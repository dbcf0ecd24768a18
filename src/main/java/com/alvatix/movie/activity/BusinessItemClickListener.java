/*
 * Handles a tap on a business row by opening that business's name and coordinates in the
 * activity's location view. The tapped item is read back from the list's adapter and cast, so
 * every item must be a Deal.Business.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;

import com.alvatix.movie.entity.Deal;

final class BusinessItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final DealBusinessActivity activity;

    BusinessItemClickListener(DealBusinessActivity dealbusinessactivity) {
        super();
        this.activity = dealbusinessactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Deal.Business business = (Deal.Business) parent.getItemAtPosition(position);
        this.activity.openLocation(business.getBizName(), business.getLat(), business.getLng());
    }
}
