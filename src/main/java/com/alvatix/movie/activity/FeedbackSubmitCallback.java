/*
 * Handles the result of the feedback request and reaches FeedbackActivity through the submit
 * listener that created it.
 */
package com.alvatix.movie.activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

final class FeedbackSubmitCallback extends ResponseCallback {
    final FeedbackSubmitClickListener submitter;

    FeedbackSubmitCallback(FeedbackSubmitClickListener submitter) {
        this.submitter = submitter;
    }

    public final void onFailure(ApiException e, Object data) {
        // On failure the server message is shown and the progress indicator is closed, leaving the
        // form open for another try.
        ToastUtil.getInstance().show(this.submitter.activity, e.getMessage());
        this.submitter.activity.dismissProgress();
    }

    public final void onSuccess(Object result) {
        // On success a fixed thank-you message is shown, the activity is finished and the progress
        // indicator is closed.
        ToastUtil.getInstance().show(this.submitter.activity, "谢谢您的宝贵意见，我们会认真考虑并以此提高我们的服务。");
        this.submitter.activity.finish();
        this.submitter.activity.dismissProgress();
    }
}
