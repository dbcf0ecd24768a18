/*
 * Records a "search" statistics event each time the city search box gains focus; losing focus
 * records nothing, and nothing else happens here.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class SearchFocusListener implements View.OnFocusChangeListener {
    final SelectCityActivity activity;

    SearchFocusListener(SelectCityActivity selectCityActivity) {
        this.activity = selectCityActivity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            StatUtil.onEvent(view.getContext(), "search");
        }
    }
}
