/*
 * UI-thread step posted when the cache folder cannot be listed; it blanks the cache-size text
 * unless the activity is finishing.
 */
package com.alvatix.movie.activity;

final class CacheSizeMissingRunnable implements Runnable {
    final CacheSizeRunnable task;

    CacheSizeMissingRunnable(CacheSizeRunnable cacheSizeRunnable) {
        this.task = cacheSizeRunnable;
    }

    @Override
    public final void run() {
        if (!this.task.activity.isFinishing()) {
            this.task.activity.cacheSizeView.setText("");
        }
    }
}
