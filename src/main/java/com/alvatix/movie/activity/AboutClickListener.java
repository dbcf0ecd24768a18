/*
 * Click handler on the settings screen that records an "about" statistics event and then hands off
 * to SettingActivity.openAbout with the stored activity.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class AboutClickListener implements View.OnClickListener {
    final SettingActivity activity;

    AboutClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        StatUtil.onEvent(view.getContext(), "about");
        SettingActivity.openAbout(this.activity);
    }
}
