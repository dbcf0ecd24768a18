package com.alvatix.movie.activity;

/**
 * Runnable that calls startNextActivity on the launch activity.
 */
final class LaunchDelayRunnable implements Runnable {
    final LaunchActivity activity;

    LaunchDelayRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        LaunchActivity.startNextActivity(this.activity);
    }
}
