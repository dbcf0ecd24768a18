/*
 * Posted to the UI thread with a size already formatted by CacheSizeRunnable; it writes that text
 * into the cache-size view unless the activity is finishing.
 */
package com.alvatix.movie.activity;

final class CacheSizeTextRunnable implements Runnable {
    final CacheSizeRunnable task;
    private final String text;

    CacheSizeTextRunnable(CacheSizeRunnable cacheSizeRunnable, String text) {
        this.task = cacheSizeRunnable;
        this.text = text;
    }

    @Override
    public final void run() {
        if (!this.task.activity.isFinishing()) {
            this.task.activity.cacheSizeView.setText(this.text);
        }
    }
}
