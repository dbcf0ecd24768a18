/*
 * Deferred task that logs a debug marker and then asks the MultiTouchLayout to center on the
 * stored view.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.LogUtil;

final class LayoutViewRunnable implements Runnable{
    private final View view;
	final MultiTouchLayout layout;
	LayoutViewRunnable(MultiTouchLayout layout,View view)
    {
        this.view=view;
        this.layout=layout;
    }

    @Override
    public final void run()
    {
        LogUtil.debug("l,t>>>>>");
        this.layout.centerOnView(this.view);
    }
}
