/*
 * Feeds the cinema search list straight from the activity's results list, so the adapter keeps no
 * copy. After that list changes, the adapter must be notified before the view shows the change.
 * Each row reuses the recycled view when one is given, and shows the cinema's name and address
 * plus two badges switched by its flags.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.entity.Cinema;

final class CinemaSearchResultAdapter extends BaseAdapter {
	final CinemaSearchActivity activity;

	private CinemaSearchResultAdapter(CinemaSearchActivity cinemasearchactivity) {
		super();
		this.activity = cinemasearchactivity;

	}

	public final Cinema getCinema(int i) {
		return activity.results.get(i);
	}

	@Override
	public final int getCount() {
		return activity.results.size();
	}

	@Override
	public final Object getItem(int i) {
		return getCinema(i);
	}

	@Override
	public final long getItemId(int i) {
		// The item id is the cinema's own id rather than the position, so listeners receiving the
		// id get the cinema id.
		return getCinema(i).getCinemaId();
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = activity.getLayoutInflater().inflate(R.layout.cinema_search_child_item, parent, false);
		}

		Cinema cinema = getCinema(position);
		TextView nameView = (TextView) row.findViewById(R.id.search_child_name);
		nameView.setText(cinema.getName());

		TextView addressView = (TextView) row.findViewById(R.id.search_child_address);
		addressView.setText(cinema.getAddr());

		// Each badge is shown or hidden by the cinema's flags.
		row.findViewById(R.id.search_child_tuan).setVisibility(cinema.isHasTuan() ? View.VISIBLE : View.GONE);
		row.findViewById(R.id.search_child_zuo).setVisibility(cinema.isHasSeat() ? View.VISIBLE : View.GONE);

		return row;
	}

	/**
	 * The byte argument is ignored; this constructor only gives package code access to the private
	 * one.
	 */
	CinemaSearchResultAdapter(CinemaSearchActivity cinemasearchactivity, byte byte0) {
		this(cinemasearchactivity);
	}
}
