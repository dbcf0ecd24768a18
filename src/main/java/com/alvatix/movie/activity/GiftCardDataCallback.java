/*
 * Loads the gift card list into GiftCardActivity by refilling its shared giftCards list and
 * notifying the adapter, and shows server errors as toasts.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.widget.ListView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

import java.util.ArrayList;

final class GiftCardDataCallback extends ResponseCallback {
    final GiftCardActivity activity;

    GiftCardDataCallback(GiftCardActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(ApiException exception,
                                Object data) {
        ToastUtil.getInstance().show(this.activity,
                exception.getMessage());
    }

    /**
     * The empty view is attached to the list only at this point, right after the progress
     * indicator is dismissed.
     */
    public final void onStart() {
        this.activity.dismissProgress();
        ListView listView = this.activity.listView;
        View emptyView = this.activity.findViewById(R.id.gift_card_empty);
        listView.setEmptyView(emptyView);
    }

    public final void onSuccess(Object data) {
        ArrayList giftCards = (ArrayList) data;
        // An empty result returns early, so the list keeps whatever cards it showed before.
        if (giftCards.size() == 0)
            return;
        // The list is cleared and refilled in place rather than replaced with a new list, and
        // notifyDataSetChanged then redraws the rows.
        this.activity.giftCards.clear();
        this.activity.giftCards.addAll(giftCards);
        this.activity.adapter.notifyDataSetChanged();
    }
}
