/*
 * Receives the worker thread's download outcome on the handler's thread and acts on it in the UI:
 * what 1 carries the path of a finished file, and what -1 the path of a failed one.
 */
package com.alvatix.movie.thirdparty.pay;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class DownloadHandler extends Handler
{
    final ApkDownloader downloader;

    DownloadHandler(ApkDownloader apkdownloader)
    {
        downloader = apkdownloader;
    }

    @Override
    public final void handleMessage(Message message)
    {
        // Any exception, such as a failed cast of obj, is printed instead of reaching the Looper.
        try
        {
            switch (message.what)
            {
            default:
                break;

            case 1:
                ApkDownloader.dismissProgress();
                downloader.showInstallDialog(ApkDownloader.context, (String)message.obj);
                break;

            case -1:
                // The path may hold a partial download, so it is deleted after the dialog closes.
                ApkDownloader.dismissProgress();
                File file = new File((String)message.obj);
                if (file.exists())
                {
                    file.delete();
                }
                break;
            }
            super.handleMessage(message);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
