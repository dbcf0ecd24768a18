/*
 * Deferred scale step for a MultiTouchLayout: it saves the target view's state, and the scroll
 * partner's current view if one is set, then rescales the content to lastDistance times the given
 * factor.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class LayoutScaleRunnable implements Runnable{
    private final float scale;
	private final View view;
	final MultiTouchLayout layout;
	   LayoutScaleRunnable(MultiTouchLayout layout,View view, float scale)
	    {
	        this.view=view;
	        this.layout=layout;
	        this.scale=scale;
	    }

	    @Override
	    public final void run(){
	        this.layout.saveViewState(this.view);
	        if (layout.scrollPartner != null)
	            layout.saveViewState(layout.scrollPartner.getCurrentView());
	        // Example: lastDistance 200 and scale 1.5 give scaleContent(300).
	        layout.scaleContent(layout.lastDistance * this.scale);
	    }
}
