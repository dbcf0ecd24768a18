/*
 * Opens the business bound to one row in the location view of the activity that owns the adapter,
 * passing the business's name and coordinates.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Deal;

final class LocationClickListener implements View.OnClickListener {
	final BusinessAdapter adapter;
	private final Deal.Business business;

	LocationClickListener(BusinessAdapter businessadapter,
			Deal.Business business1) {
		super();
		this.adapter = businessadapter;
		this.business = business1;

	}

	@Override
	public final void onClick(View view) {
		adapter.activity.openLocation(
				business.getBizName(), business.getLat(), business.getLng());
	}
}
