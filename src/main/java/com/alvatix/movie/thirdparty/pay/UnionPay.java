/*
 * Starts the SDK's PayActivity through UPPayAssistEx for a transaction number, always with mode
 * "00"; pay uses its activity argument, not the stored activity.
 */
package com.alvatix.movie.thirdparty.pay;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public final class UnionPay
{
    private String mode;
    private Activity activity;

    public UnionPay(Activity activity)
    {
        mode = "00";
        this.activity = null;
        this.activity = activity;
    }

    public final void pay(Activity activity, String tn)
    {
        UPPayAssistEx.startPayByJAR(activity, PayActivity.class, null, null, tn, mode);
    }
}
