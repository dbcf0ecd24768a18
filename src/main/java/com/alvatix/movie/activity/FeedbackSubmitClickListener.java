/*
 * Checks the feedback text and, if it is long enough, sends it through MovieApi with the device id
 * and email, showing progress until FeedbackSubmitCallback responds.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.RequestSender;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.ToastUtil;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String content = activity.contentInput.getText().toString().trim();
        // Length is counted after trimming, so nine characters padded with spaces are rejected;
        // the trimmed text is written back and the cursor is moved to its end.
        if (content.length() < 10) {
            activity.contentInput.setText(content);
            activity.contentInput.setSelection(content.length());
            ToastUtil.getInstance().show(activity, "反馈内容至少在10字以上");
        } else {
            String deviceId = DensityUtil.getDeviceId(view.getContext());
            // The email is read untrimmed and is not checked, so it may be sent empty.
            String email = activity.mailInput.getText().toString();
            RequestSender sender = new MovieApi(this.activity)
                    .sendFeedback(deviceId, content, email);
            // Progress is shown before the asynchronous send, so the callback's dismissProgress
            // has an indicator to close.
            this.activity.showProgress("正在发送反馈信息");
            sender.getAsync(new FeedbackSubmitCallback(this));
        }
    }
}
