package com.alvatix.movie.activity;

/**
 * Runnable that calls jumpToNext on the launch activity.
 */
final class LaunchDelayRunnable implements Runnable {
    final LaunchActivity activity;

    LaunchDelayRunnable(LaunchActivity paramLaunchActivity) {
        this.activity = paramLaunchActivity;
    }

    public final void run() {
        this.activity.jumpToNext();
    }
}
