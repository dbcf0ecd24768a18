/*
 * Starts a phone call to the number of the business bound to one row, through the activity that
 * owns the adapter.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Deal;

final class PhoneClickListener implements View.OnClickListener {
	final BusinessAdapter adapter;
	private final Deal.Business business;

	PhoneClickListener(BusinessAdapter adapter, Deal.Business business) {
		super();
		this.adapter = adapter;
		this.business = business;

	}

	@Override
	public final void onClick(View view) {
		adapter.activity.callPhone(business.getPhone());

	}
}
