package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.api.RequestSender;
import com.alvatix.movie.util.DensityUtil;
import com.alvatix.movie.util.ToastUtil;

final class FeedbackSubmitClickListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitClickListener(FeedbackActivity paramFeedbackActivity) {
        this.activity = paramFeedbackActivity;
    }

    /**
     * Checks feedback length, then sends the device id, trimmed text and mail address.
     */
    public final void onClick(View view) {
        // The length check counts the text after trimming, so padding with spaces cannot pass it.
        String str1 = activity.contentInput.getText().toString().trim();
        if (str1.length() < 10) {
            // The trimmed text is written back and the cursor moved to its end. Example: "  abc  "
            // becomes "abc" with the cursor at 3.
            activity.contentInput.setText(str1);
            activity.contentInput.setSelection(str1.length());
            ToastUtil.getInstance().show(activity, "反馈内容至少在10字以上");
        } else {
            String str2 = DensityUtil.getDeviceId(view.getContext());
            // The mail field is sent untrimmed and may be empty.
            String str3 = activity.mailInput.getText().toString();
            RequestSender localRequestSender = new MovieApi(this.activity)
                    .sendFeedback(str2, str1, str3);
            // The progress dialog is shown before the request starts. The callback must dismiss it
            // on both outcomes.
            this.activity.showProgress("正在发送反馈信息");
            localRequestSender.getAsync(new FeedbackSubmitCallback(this));
        }
    }
}
