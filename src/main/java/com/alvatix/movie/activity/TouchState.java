package com.alvatix.movie.activity;

/**
 * Saved view state of one MultiTouchLayout: pointerCount holds the width, activePointer the
 * height, xPoints the paddings and yPoints the margins (left, top, right, bottom).
 */
final class TouchState {

     int activePointer;
     int pointerCount;
     int[] xPoints;
     int[] yPoints;
     final MultiTouchLayout layout;
	TouchState(MultiTouchLayout layout) {
		this.layout=layout;
	}

	TouchState(MultiTouchLayout layout, byte unused) {
		this(layout);
	}

}
