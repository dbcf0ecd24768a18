/*
 * Click handler that records an "update" statistics event and then delegates to
 * SettingActivity.checkUpdate for the stored settings activity.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class UpdateClickListener implements View.OnClickListener {
    final SettingActivity activity;

    UpdateClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        StatUtil.onEvent(view.getContext(), "update");
        SettingActivity.checkUpdate(this.activity);
    }
}
