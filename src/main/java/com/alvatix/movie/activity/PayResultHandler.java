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
    public final void handleMessage(Message paramMessage)
    {
        // Only what == 1 carries a pay result. Other messages are ignored.
        switch (paramMessage.what)
        {
        case 1:
        {
            PayResult localPayResult = new PayResult();
            localPayResult.parse(paramMessage.obj.toString());
            // status 9000 with a successful result: payment done
            if ((localPayResult.getResultStatus() == 9000L) && (localPayResult.isSuccess()))
            {
                activity.onPaySuccess();
                StatUtil.onEvent(this.activity, "paystyle1");
                break;
            }
            // Status 6001 shows the memo. Any other non-success status is dropped silently.
            if (localPayResult.getResultStatus() == 6001L)
                ToastUtil.getInstance().show(this.activity, localPayResult.getMemo());
            break;
        }
        default:
            break;
        }
    }
}
