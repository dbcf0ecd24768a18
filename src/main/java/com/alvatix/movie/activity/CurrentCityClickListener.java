/*
 * Tapping the located-city row selects the city stored in locatedCity by LoadCitiesTask, through
 * the same selectCity path as a list tap.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class CurrentCityClickListener implements View.OnClickListener {
    final SelectCityActivity activity;

    CurrentCityClickListener(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final void onClick(View view) {
        SelectCityActivity.selectCity(this.activity,
                this.activity.locatedCity);
    }
}
