/*
 * Handles payment result messages for OrderConfirmActivity. A message with what 1 has its obj
 * string parsed into a PayResult. That result either completes the payment or, for status 6001,
 * shows its memo as a toast. Other message codes and other statuses are dropped.
 */
package com.alvatix.movie.activity;

import android.os.Handler;
import android.os.Message;

import com.alvatix.movie.thirdparty.pay.PayResult;
import com.alvatix.movie.util.StatUtil;
import com.alvatix.movie.util.ToastUtil;

final class PayResultHandler extends Handler {
	final OrderConfirmActivity activity;
	PayResultHandler(OrderConfirmActivity activity){
		this.activity=activity;
	}
    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
        {
            PayResult payResult = new PayResult();
            payResult.parse(msg.obj.toString());
            // status 9000 with a successful result: payment done
            if ((payResult.getResultStatus() == 9000L) && (payResult.isSuccess()))
            {
                activity.onPaySuccess();
                StatUtil.onEvent(this.activity, "paystyle1");
                break;
            }
            // Only 6001 gets user feedback; any other status ends here without a message.
            if (payResult.getResultStatus() == 6001L)
                ToastUtil.getInstance().show(this.activity, payResult.getMemo());
            break;
        }
        default:
            break;
        }
    }
}
