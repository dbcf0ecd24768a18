/*
 * Clears the filter bar's selected state whenever the filter popup closes, however it was
 * dismissed.
 */
package com.alvatix.movie.activity;

import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {

    final CinemaListFragment fragment;

    PopupDismissListener(CinemaListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss() {
        fragment.filterBar.setSelected(false);
    }
}
