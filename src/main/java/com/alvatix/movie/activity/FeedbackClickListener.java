/*
 * Click handler that records a "feedback" statistics event and then delegates to
 * SettingActivity.openFeedback for the stored settings activity.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class FeedbackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    FeedbackClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        StatUtil.onEvent(view.getContext(), "feedback");
        SettingActivity.openFeedback(this.activity);
    }
}
