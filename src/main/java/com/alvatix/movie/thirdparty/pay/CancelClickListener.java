/*
 * Cancel handler of the install dialog: it only closes the shared progress dialog and leaves the
 * downloaded file where it is.
 */
package com.alvatix.movie.thirdparty.pay;

import android.content.DialogInterface;

final class CancelClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final ApkDownloader downloader;

    CancelClickListener(ApkDownloader apkdownloader)
    {
        downloader = apkdownloader;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        ApkDownloader.dismissProgress();
    }
}
