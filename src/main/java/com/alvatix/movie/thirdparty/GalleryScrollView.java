/*
 * A ScrollView that reports its new vertical scroll offset to a ScrollListener whenever the offset
 * changes.
 */
package com.alvatix.movie.thirdparty;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class GalleryScrollView extends ScrollView {

	private ScrollListener scrollListener = null;
	private int lastScrollY = 0;

	public GalleryScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public GalleryScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryScrollView(Context context) {
		super(context);
	}

	public final void setOnScrollListener(ScrollListener l) {
		this.scrollListener = l;
	}

	/**
	 * Runs as scrolling and flings advance, and calls the listener only when Y has moved, so going
	 * from 0 to 120 gives a single onScrolled(120).
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		int lastY = lastScrollY;
		lastScrollY = getScrollY();
		if (this.scrollListener != null && lastY != lastScrollY) {
			this.scrollListener.onScrolled(lastScrollY);
		}
	}

}
