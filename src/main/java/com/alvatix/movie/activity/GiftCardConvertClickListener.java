/*
 * Starts converting the typed code through GiftCardConvertActivity.convert, or shows a prompt
 * toast when nothing was entered.
 */
package com.alvatix.movie.activity;

import android.text.TextUtils;
import android.view.View;

import com.alvatix.movie.util.ToastUtil;

final class GiftCardConvertClickListener implements View.OnClickListener {
    final GiftCardConvertActivity activity;

    GiftCardConvertClickListener(
            GiftCardConvertActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        String str = this.activity.codeInput.getText().toString();
        // Input made only of whitespace counts as empty, but accepted input is sent untrimmed, so
        // " AB1 " keeps its spaces.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str.trim())) {
            GiftCardConvertActivity.convert(this.activity, str);
        } else {
            ToastUtil.getInstance().show(this.activity, "请输入优惠码");
        }
    }
}
