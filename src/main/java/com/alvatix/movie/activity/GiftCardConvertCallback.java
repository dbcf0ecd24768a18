/*
 * Handles the result of redeeming a gift card code for GiftCardConvertActivity, returning to the
 * caller when the result is a redeemed card.
 */
package com.alvatix.movie.activity;

import android.app.Activity;
import android.content.Intent;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.entity.GiftCard;
import com.alvatix.movie.util.ToastUtil;

final class GiftCardConvertCallback extends ResponseCallback {
    final GiftCardConvertActivity activity;

    GiftCardConvertCallback(GiftCardConvertActivity activity) {
        this.activity = activity;
    }

    public final void onFailure(ApiException e, Object data) {
        e.getCode();
        // A failure shows the server message and leaves the screen open, so the code can be
        // corrected.
        ToastUtil.getInstance().show(this.activity, e.getMessage());
    }

    /**
     * Dismisses the activity's progress indicator as soon as the callback starts.
     */
    public final void onStart() {
        this.activity.dismissProgress();
    }

    public final void onSuccess(Object result) {
        GiftCard giftCard = (GiftCard) result;
        // A null result is ignored, so the screen stays open and no message is shown.
        if (giftCard != null) {
            ToastUtil.getInstance().show(this.activity, "代金券兑换成功");
            // In mode 1 only RESULT_OK is returned; in any other mode the input is cleared and the
            // card is returned in the newgiftcard extra.
            if (this.activity.mode == 1) {
                this.activity.setResult(Activity.RESULT_OK);
                this.activity.finish();
            } else {
                this.activity.codeInput.setText("");
                Intent intent = new Intent();
                intent.putExtra("newgiftcard", giftCard);
                this.activity.setResult(Activity.RESULT_OK, intent);
                this.activity.finish();
            }
        }
    }
}
