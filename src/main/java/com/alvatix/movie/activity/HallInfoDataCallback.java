/*
 * Delivers the seat plan request result to HallInfoActivity.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.entity.SeatPlan;

final class HallInfoDataCallback extends ResponseCallback {
    final HallInfoActivity activity;

    HallInfoDataCallback(HallInfoActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(ApiException exception,
                                Object data) {
        // An error code of Integer.MAX_VALUE switches to the load-failed view; any other code
        // shows the server message in an alert.
        if (exception.getCode() == Integer.MAX_VALUE) {
            HallInfoActivity.showLoadFailed(this.activity);
        } else {
            this.activity.showAlert(exception.getMessage());
        }
    }

    public final void onSuccess(Object result) {
        // The seat plan is stored first, then the seat view is built and zoomed to fit the width,
        // and the loading overlay is hidden last.
        this.activity.seatPlan = (SeatPlan) result;
        this.activity.buildSeatView();
        this.activity.fitZoomToWidth();
        this.activity.loadingParent.setVisibility(View.GONE);
    }
}
