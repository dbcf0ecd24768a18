/*
 * Opens the tapped thumbnail's still in full screen, then leaves grid mode on MovieStillActivity,
 * in that order.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 剧照列表缩略图click监听器
 */
final class StillItemClickListener implements AdapterView.OnItemClickListener {
    final MovieStillActivity activity;

    StillItemClickListener(MovieStillActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grid position is used directly as the full-screen index.
        MovieStillActivity.showFullScreen(activity, position);
        MovieStillActivity.leaveGridMode(activity);
    }
}
