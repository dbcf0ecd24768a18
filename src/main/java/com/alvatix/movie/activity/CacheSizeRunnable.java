/*
 * Measures the cache folder and posts one of three UI updates: a formatted size, a blank for zero
 * bytes, or a blank when the folder cannot be listed. Each goes through runOnUiThread, so the text
 * view is touched on the UI thread.
 */
package com.alvatix.movie.activity;

import java.io.File;

final class CacheSizeRunnable implements Runnable {
    final SettingActivity activity;
    private final File cacheDir;

    CacheSizeRunnable(SettingActivity settingActivity, File cacheDir) {
        this.activity = settingActivity;
        this.cacheDir = cacheDir;
    }

    @Override
    public final void run() {
        // listFiles returns null when the path is not a readable folder, and that case falls
        // through to the missing-folder update.
        File[] files = this.cacheDir.listFiles();
        if (files != null) {
            // Only direct children are summed, with no recursion; files of 1024 and 2048 bytes
            // give 3072 for formatSize.
            long totalSize = 0;
            for (File file : files) {
                totalSize += file.length();
            }
            if (totalSize == 0) {
                this.activity.runOnUiThread(new CacheSizeZeroRunnable(this));
                return;
            } else {
                this.activity.runOnUiThread(new CacheSizeTextRunnable(this,
                        SettingActivity.formatSize(totalSize)));
                return;
            }
        }
        this.activity.runOnUiThread(new CacheSizeMissingRunnable(this));
    }
}
