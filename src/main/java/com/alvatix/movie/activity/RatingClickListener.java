/*
 * Click handler that records a "rating" statistics event and then delegates to
 * SettingActivity.openRating for the stored settings activity.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class RatingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    RatingClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        StatUtil.onEvent(view.getContext(), "rating");
        SettingActivity.openRating(this.activity);
    }
}
