/*
 * Clears the image loader's disk cache, dismisses the progress display, then posts
 * ClearCacheDoneRunnable, so the size text is blanked only after clearing returns.
 */
package com.alvatix.movie.activity;

import com.nostra13.universalimageloader.core.ImageLoader;

final class ClearCacheRunnable implements Runnable {
    final SettingActivity activity;

    ClearCacheRunnable(SettingActivity settingActivity) {
        this.activity = settingActivity;
    }

    @Override
    public final void run() {
        ImageLoader.getInstance().clearDiscCache();
        this.activity.dismissProgress();
        this.activity.runOnUiThread(new ClearCacheDoneRunnable(this));
    }
}
