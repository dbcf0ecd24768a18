/*
 * Worker-thread body started by ApkDownloader.startDownload: it performs the blocking download and
 * reports the outcome to the downloader's handler as what 1 for success or -1 for failure. The
 * file path travels in obj so the handler knows which file to offer or delete.
 */
package com.alvatix.movie.thirdparty.pay;

import android.os.Message;

final class DownloadRunnable
    implements Runnable
{
    final ApkDownloader downloader;
    private final String filePath;

    DownloadRunnable(ApkDownloader apkdownloader, String filePath)
    {
        downloader = apkdownloader;
        this.filePath = filePath;
    }

    @Override
    public final void run()
    {
        if (ApkDownloader.downloadFile(downloader.url, filePath))
        {
            Message message1 = Message.obtain();
            message1.what = 1;
            message1.obj = filePath;
            downloader.handler.sendMessage(message1);
            return;
        } else
        {
            Message message = Message.obtain();
            message.what = -1;
            message.obj = filePath;
            downloader.handler.sendMessage(message);
            ApkDownloader.dismissProgress();
            return;
        }
    }
}
