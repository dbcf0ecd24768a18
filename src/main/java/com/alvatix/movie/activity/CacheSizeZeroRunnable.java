/*
 * UI-thread step for an empty cache; it blanks the cache-size text, skipping the write when the
 * activity is already finishing.
 */
package com.alvatix.movie.activity;

final class CacheSizeZeroRunnable implements Runnable {
    final CacheSizeRunnable task;

    CacheSizeZeroRunnable(CacheSizeRunnable cacheSizeRunnable) {
        this.task = cacheSizeRunnable;
    }

    @Override
    public final void run() {
        if (!this.task.activity.isFinishing()) {
            this.task.activity.cacheSizeView.setText("");
        }
    }
}
