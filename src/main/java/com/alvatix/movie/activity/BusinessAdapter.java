/*
 * Lists the businesses of a deal, one row each, with name, address and distance from the current
 * location. It also wires each row's location and phone buttons to listeners that call back into
 * the owning DealBusinessActivity. ArrayAdapter inflates or recycles the row; getView then fills
 * the fields and attaches new listeners that hold that row's business.
 */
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
		// Passing the name view id lets ArrayAdapter inflate or recycle the row and write the
		// item's toString into that view. getView then overwrites it with the business name.
		super(context, R.layout.deal_detail_business_item, R.id.deal_business_name, list);
		this.activity = dealbusinessactivity;
		this.locator = locationHelper;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);

		Deal.Business business = getItem(position);

		TextView nameView = (TextView) row.findViewById(R.id.deal_business_name);
		nameView.setText(business.getBizName());

		TextView addressView = (TextView) row.findViewById(R.id.deal_business_address);
		addressView.setText(business.getAddress());

		TextView distanceView = (TextView) row.findViewById(R.id.deal_business_distance);
		distanceView.setText(business.getAddress());

		// The distance runs from the helper's current coordinates to the business's coordinates,
		// and is shown wrapped in parentheses.
		double latitude = locator.getLatitude();
		double longitude = locator.getLongitude();
		String distance = LocationTracker.formatDistance(latitude, longitude, business.getLat(), business.getLng());
		distanceView.setText("(" + distance + ")");

		// Listeners are created on every bind, so a recycled row acts on the business it now
		// shows, not on an earlier one.
		row.findViewById(R.id.deal_business_loction).setOnClickListener(new LocationClickListener(this, business));

		row.findViewById(R.id.deal_business_phone).setOnClickListener(new PhoneClickListener(this, business));

		return row;
	}
}
