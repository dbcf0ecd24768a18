/*
 * Group-header click handler that returns true for every tap, which tells ExpandableListView the
 * click is handled, so tapping a header never collapses or expands its group.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.ExpandableListView;

final class CityGroupClickListener implements ExpandableListView.OnGroupClickListener {
    final SelectCityActivity activity;

    CityGroupClickListener(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView expandableListView,
            View view, int groupPosition, long id) {
        return true;
    }
}
