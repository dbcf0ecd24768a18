/*
 * Callback for GalleryScrollView that gets the new vertical scroll offset in pixels after each
 * change.
 */
package com.alvatix.movie.thirdparty;

public interface ScrollListener {
	public void onScrolled(int scrollY);
}
