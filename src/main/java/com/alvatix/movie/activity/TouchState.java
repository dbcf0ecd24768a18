package com.alvatix.movie.activity;

/**
 * Pointer tracking fields tied to one MultiTouchLayout, with package-private access.
 */
final class TouchState {

     int activePointer;
     int pointerCount;
     int[] xPoints;
     int[] yPoints;
     final MultiTouchLayout layout;
	private TouchState(MultiTouchLayout layout) {
		this.layout=layout;
	}

	TouchState(MultiTouchLayout layout, byte unused) {
		this(layout);
	}

}
