/*
 * Click handler that starts a new location lookup on the city picker through startLocate,
 * whichever view was tapped.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class CityRefreshClickListener implements View.OnClickListener {
    final SelectCityActivity activity;

    CityRefreshClickListener(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startLocate();
    }
}
