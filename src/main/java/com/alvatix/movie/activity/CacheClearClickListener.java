/*
 * Click handler that records a "cache_clear" statistics event and then delegates to
 * SettingActivity.clearCache for the stored settings activity.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class CacheClearClickListener implements View.OnClickListener {
    final SettingActivity activity;

    CacheClearClickListener(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void onClick(View view) {
        StatUtil.onEvent(view.getContext(), "cache_clear");
        SettingActivity.clearCache(this.activity);
    }
}
