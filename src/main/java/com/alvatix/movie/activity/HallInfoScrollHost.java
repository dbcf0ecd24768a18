/*
 * Exposes the activity's row label container as an ItemViewProvider; setting a position scrolls
 * that container vertically while the horizontal offset stays at zero.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class HallInfoScrollHost implements ItemViewProvider {
    final HallInfoActivity activity;

    HallInfoScrollHost(HallInfoActivity activity) {
        this.activity = activity;
    }

    public final View getCurrentView() {
        return this.activity.rowLabelParent;
    }

    public final void setPosition(int position) {
        this.activity.rowLabelParent.scrollTo(0, position);
    }
}
