/*
 * Posted after the disk cache is cleared; it blanks the cache-size text unless the settings
 * activity is already finishing.
 */
package com.alvatix.movie.activity;

final class ClearCacheDoneRunnable implements Runnable {
    final ClearCacheRunnable task;

    ClearCacheDoneRunnable(ClearCacheRunnable clearCacheRunnable) {
        this.task = clearCacheRunnable;
    }

    @Override
    public final void run() {
        if (!this.task.activity.isFinishing()) {
            this.task.activity.cacheSizeView.setText("");
        }
    }
}
