/*
 * Handles a tap on a city row in the expandable city list by reading the city from the row's
 * holder tag and passing it to SelectCityActivity.selectCity.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class CityChildClickListener implements ExpandableListView.OnChildClickListener {
    final SelectCityActivity activity;

    CityChildClickListener(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView expandableListView,
            View view, int groupPosition, int childPosition, long id) {
        // CityListAdapter.getChildView resets holder.city on every bind, so a recycled row still
        // yields the city it now shows.
        CityViewHolder cityViewHolder = (CityViewHolder) view.getTag();
        SelectCityActivity.selectCity(this.activity, cityViewHolder.city);
        return true;
    }
}
