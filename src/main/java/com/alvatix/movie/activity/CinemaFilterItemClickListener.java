/*
 * Handles a pick in the filter popup: closes the popup, stores the row's tag on the filter bar,
 * shows the chosen name in the bar's first child, then refreshes the list.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class CinemaFilterItemClickListener implements AdapterView.OnItemClickListener {
    final CinemaListFragment fragment;

    CinemaFilterItemClickListener(CinemaListFragment cinemaListFragment) {
        this.fragment = cinemaListFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position,
            long id) {
        this.fragment.filterPopup.dismiss();
        String tag = (String) view.getTag();
        this.fragment.filterBar.setTag(tag);
        // The tag must contain a comma, and the name is the text after the first one, so
        // "3,Downtown" gives "Downtown". One fixed name is shown as a different fixed label.
        String name = tag.split(",")[1];
        ((TextView) this.fragment.filterBar.getChildAt(0)).setText(
                name.equals("\u5168\u90e8") ? "\u7b5b\u9009" : name);
        this.fragment.refreshFavorites();
    }
}
