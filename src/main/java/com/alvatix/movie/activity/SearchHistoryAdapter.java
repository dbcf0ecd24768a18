/*
 * Shows search-history keywords as plain one-line text rows, each made larger and taller than the
 * platform's default item.
 */
package com.alvatix.movie.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvatix.movie.util.DensityUtil;

import java.util.List;

final class SearchHistoryAdapter extends ArrayAdapter<String> {
	final CinemaSearchActivity activity;

	SearchHistoryAdapter(CinemaSearchActivity activity,
			Context context, List list) {
		super(context, android.R.layout.simple_list_item_1, list);
		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textview = (TextView) super.getView(position, convertView, parent);
		// The float overload uses scaled pixels, so 20 follows the user's font size setting.
		textview.setTextSize(20F);
		// Height is set in pixels converted from 50 dp, which keeps rows the same physical size on
		// every screen density.
		textview.getLayoutParams().height = DensityUtil.dpToPx(textview.getContext(), 50F);
		return textview;
	}
}
