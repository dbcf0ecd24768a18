package com.alvatix.movie.activity;

import android.view.View;

final class SettingItemClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingItemClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        // Opens the item menu. Unlike the other settings items, this click is not logged.
        SettingActivity.showItemMenu(this.activity);
    }
}
