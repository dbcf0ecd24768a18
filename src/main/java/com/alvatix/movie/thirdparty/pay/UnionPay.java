package com.alvatix.movie.thirdparty.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public final class UnionPay
{
    private String mode;
    private Activity activity;

    public UnionPay(Activity activity1)
    {
        mode = "00";
        activity = null;
        activity = activity1;
    }

    public final void pay(Activity activity1, String s)
    {
        UPPayAssistEx.startPayByJAR(activity1, PayActivity.class, null, null, s, mode);
    }
}
