/*
 * On a row tap, takes the GiftCardViewHolder from the row's tag, passes it to
 * GiftCardActivity.returnGiftCard and finishes the activity. It relies on GiftCardAdapter having
 * set that tag on the row views.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.AdapterView;

final class GiftCardItemClickListener implements
        AdapterView.OnItemClickListener {
    final GiftCardActivity activity;

    GiftCardItemClickListener(
            GiftCardActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView<?> parent,
                                  View view, int position, long id) {
        GiftCardViewHolder holder = (GiftCardViewHolder) view
                .getTag();
        GiftCardActivity.returnGiftCard(this.activity, holder);
        this.activity.finish();
    }
}
