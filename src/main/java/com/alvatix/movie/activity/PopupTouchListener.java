/*
 * Closes the filter popup when a touch is released below the anchor view, and consumes that event.
 */
package com.alvatix.movie.activity;

import android.view.MotionEvent;
import android.view.View;

final class PopupTouchListener implements View.OnTouchListener {

    final CinemaListFragment fragment;
    private final View anchor;

    PopupTouchListener(CinemaListFragment fragment, View anchor) {
        this.fragment = fragment;
        this.anchor = anchor;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // getY is in the touched view's coordinates, while getBottom is in the anchor's parent's
        // coordinates. Every other touch returns false, so it passes on.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP &&
                motionEvent.getY() > anchor.getBottom()) {
            fragment.filterPopup.dismiss();
            return true;
        }

        return false;
    }

}
