// Stand-in for UnionPay's payment JAR (com.unionpay.UPPayAssistEx): opens the stand-in PayActivity, which never pays.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
    /** The request code the payment screen answers under. */
    private static final int REQUEST_CODE = 10;

    /** Starts payActivity for the trade number tn; 0 = started. */
    public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
