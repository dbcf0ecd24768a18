/*
 * Per-row holder kept as a list row's tag: the text view for the city name and the city entry
 * currently bound to that row.
 */
package com.alvatix.movie.activity;

import android.widget.TextView;

import com.alvatix.movie.entity.CouponInfo;

final class CityViewHolder {
    TextView nameView;
    CouponInfo city;
    final SelectCityActivity activity;

    private CityViewHolder(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    CityViewHolder(SelectCityActivity selectCityActivity, byte b) {
        this(selectCityActivity);
    }
}
