/*
 * Confirm handler of the install dialog: it closes the progress dialog, makes the downloaded file
 * readable and opens the platform package installer on it.
 */
package com.alvatix.movie.thirdparty.pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ApkDownloader downloader;
    private final String filePath;
    private final Context context;

    InstallClickListener(ApkDownloader apkdownloader, String filePath, Context context)
    {
        downloader = apkdownloader;
        this.filePath = filePath;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ApkDownloader.dismissProgress();
        // Mode 644 gives other processes read access to the file in the app's private cache, where
        // the installer has to read it.
        ApkDownloader.chmod("644", filePath);
        Intent intent = new Intent("android.intent.action.VIEW");
        // FLAG_ACTIVITY_NEW_TASK lets the stored context start the activity even when that context
        // is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse((new StringBuilder("file://")).append(filePath).toString()), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
