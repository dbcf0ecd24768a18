/*
 * Starts a payment in an external client app when its package is installed, passing the order
 * string as a Bundle; otherwise it downloads that client's installer through ApkDownloader with a
 * progress dialog shown. The activity is static and set by the constructor, so pay may run only
 * after an instance exists, and it uses the activity from the latest constructor call.
 */
package com.alvatix.movie.thirdparty.pay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import java.util.List;

public final class LakalaPay
{
    private static Activity activity;
    private final String packageName = "com.lakala.android";
    private final String activityName = "com.lakala.android.payplatform.PayByLakalaActivity";

    public LakalaPay(Activity activity)
    {
        LakalaPay.activity = activity;
    }

    public static void pay(String payInfo)
    {
        // Scans every installed package, comparing names without regard to case.
        List<PackageInfo> list = activity.getPackageManager().getInstalledPackages(0);
        boolean installed = false;
        for (int k = 0; k < list.size(); k++)
        {
            if (list.get(k).packageName.equalsIgnoreCase("com.lakala.android"))
            {
                installed = true;
                break;
            }
        }
        if (installed)
        {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The order string 'a=1&b' becomes {a: '1', b: 'null'}: keys and values are not
            // URL-decoded, and a missing value is stored as the literal text null.
            String as[] = payInfo.split("&");
            for (int i = 0; i < as.length; i++)
            {
                String as1[] = as[i].split("=");
                if (as1.length > 1)
                {
                    bundle.putString(as1[0], as1[1]);
                } else
                {
                    bundle.putString(as1[0], "null");
                }
            }
            intent.putExtra("payInformation", bundle);
            intent.setComponent(new ComponentName("com.lakala.android", "com.lakala.android.payplatform.PayByLakalaActivity"));
            // Request code 9 identifies this payment's result when it comes back to the activity's
            // onActivityResult.
            activity.startActivityForResult(intent, 9);
            return;
        }
        // Client not installed: download its installer first
        ApkDownloader apkdownloader = new ApkDownloader(activity, "http://download.lakala.com.cn/Lakala_Android.apk", "Lakala_Android.apk");
        ApkDownloader.showProgress("\u6B63\u5728\u68C0\u6D4B\u62C9\u5361\u62C9\u5BA2\u6237\u7AEF\u7248\u672C");
        apkdownloader.startDownload();
    }
}
