package com.alvatix.movie.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.Deal;
import com.alvatix.movie.util.LocationHelper;
import com.alvatix.movie.util.LocationTracker;

import java.util.List;

final class BusinessAdapter extends ArrayAdapter<Deal.Business> {
	final DealBusinessActivity activity;
	private final LocationHelper locator;

	BusinessAdapter(DealBusinessActivity dealbusinessactivity,
			Context context, List list, LocationHelper locationHelper) {
		// ArrayAdapter inflates the row and fills deal_business_name with toString(). getView then
		// overwrites the fields.
		super(context, R.layout.deal_detail_business_item, R.id.deal_business_name, list);
		this.activity = dealbusinessactivity;
		this.locator = locationHelper;
	}

	@Override
	public final View getView(int i, View view, ViewGroup viewgroup) {
		View view1 = super.getView(i, view, viewgroup);

		Deal.Business business = getItem(i);

		TextView textview = (TextView) view1.findViewById(R.id.deal_business_name);
		textview.setText(business.getBizName());

		textview = (TextView) view1.findViewById(R.id.deal_business_address);
		textview.setText(business.getAddress());

		textview = (TextView) view1.findViewById(R.id.deal_business_distance);
		textview.setText(business.getAddress());

		// The distance runs from the locator's current position to the business and is shown in
		// parentheses.
		double d = locator.getLatitude();
		double d1 = locator.getLongitude();
		String s = LocationTracker.formatDistance(d, d1, business.getLat(), business.getLng());
		textview.setText("(" + s + ")");

		// New listeners are attached on every bind so a recycled row acts on its current business.
		view1.findViewById(R.id.deal_business_loction).setOnClickListener(new LocationClickListener(this, business));

		view1.findViewById(R.id.deal_business_phone).setOnClickListener(new PhoneClickListener(this, business));

		return view1;
	}
}
