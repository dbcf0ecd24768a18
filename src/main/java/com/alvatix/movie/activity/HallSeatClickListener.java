/*
 * Binds one HallSeat to its seat image: a click first zooms the multi-touch layout to the tapped
 * view, then passes the seat and the image to HallInfoActivity.toggleSeat.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.ImageView;

import com.alvatix.movie.entity.HallSeat;

final class HallSeatClickListener implements View.OnClickListener {
    private final MultiTouchLayout layout;
    private final HallSeat seat;
    final HallInfoActivity activity;

    HallSeatClickListener(HallInfoActivity activity,
                          MultiTouchLayout layout, HallSeat seat) {
        this.activity = activity;
        this.layout = layout;
        this.seat = seat;
    }

    public final void onClick(View view) {
        this.layout.zoomToFit(view);
        HallInfoActivity.toggleSeat(this.activity, this.seat, (ImageView) view);
    }
}
