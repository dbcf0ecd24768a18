/*
 * Caches one gift card row's child views and its GiftCard, so GiftCardAdapter can rebind recycled
 * rows without new lookups and the click listener can read the tapped card.
 */
package com.alvatix.movie.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.alvatix.movie.entity.GiftCard;

final class GiftCardViewHolder {
    GiftCard data;
    ImageView radio;
    TextView worth;
    TextView condition;
    TextView expireTime;
    final GiftCardActivity activity;

    private GiftCardViewHolder(
            GiftCardActivity activity) {
        this.activity = activity;
    }

    GiftCardViewHolder(GiftCardActivity activity, byte unused) {
        this(activity);
    }
}
