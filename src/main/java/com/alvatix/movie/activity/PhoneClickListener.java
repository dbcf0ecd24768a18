package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.entity.Deal;

/**
 * Dials the phone number of one business.
 */
final class PhoneClickListener implements View.OnClickListener {
	final BusinessAdapter adapter;
	private final Deal.Business business;

	PhoneClickListener(BusinessAdapter businessadapter, Deal.Business business1) {
		super();
		this.adapter = businessadapter;
		this.business = business1;

	}

	@Override
	public final void onClick(View view) {
		String s = business.getPhone();
		adapter.activity.callPhone(s);

	}
}
