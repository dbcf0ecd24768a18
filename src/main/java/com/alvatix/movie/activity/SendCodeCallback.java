/*
 * Handles the send-code response for OrderConfirmActivity. Success shows a toast and starts a
 * CountdownRunnable on the code button. On failure, code 0 sends the user to login and any other
 * code toasts the message; in both cases the button's label is then restored and it is re-enabled.
 * onStart calls dismissProgress.
 */
package com.alvatix.movie.activity;

import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

final class SendCodeCallback extends ResponseCallback
{
    private final TextView view;
    final OrderConfirmActivity activity;
    SendCodeCallback(OrderConfirmActivity activity,TextView view)
    {
    	this.activity=activity;
        this.view=view;
    }

    @Override
    public final void onFailure(ApiException e, Object rawResponse){
        if (e.getCode() == 0)
        	activity.goToLogin();
        else
            ToastUtil.getInstance().show(this.activity, e.getMessage());
        this.view.setText(R.string.order_confirm_checkcode_send);
        this.view.setEnabled(true);
    }

    @Override
    public final void onStart()
    {
    	activity.dismissProgress();
    }

    @Override
    public final void onSuccess(Object result){
        ToastUtil.getInstance().show(this.activity, "验证码已发送到您绑定的手机");
        // post runs the first tick on the UI thread, and the runnable then reposts itself each
        // second.
        this.view.post(new CountdownRunnable(this, this.view));
    }
}
