/*
 * Closes the gift card screen with result code 2, so the caller can tell this outcome apart by
 * that code.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class GiftCardCancelClickListener implements View.OnClickListener {
    final GiftCardActivity activity;

    GiftCardCancelClickListener(
            GiftCardActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.setResult(2);
        this.activity.finish();
    }
}
