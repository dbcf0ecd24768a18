/*
 * Sends the deal detail request result back to DealDetailActivity: a failure shows the load-failed
 * state, and a success shows the returned deal.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.entity.Deal;

final class DealDetailDataCallback extends ResponseCallback {
    final DealDetailActivity activity;

    DealDetailDataCallback(DealDetailActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(ApiException e, Object data) {
        DealDetailActivity.showLoadFailed(this.activity);
    }

    public final void onSuccess(Object result) {
        // The cast assumes the request yields a Deal; any other result type throws
        // ClassCastException here.
        DealDetailActivity.showDeal(this.activity, (Deal) result);
    }
}
