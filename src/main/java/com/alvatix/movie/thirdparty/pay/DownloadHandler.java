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
        try
        {
            switch (message.what)
            {
            default:
                break;

            case 1:
                ApkDownloader.dismissProgress();
                String s = (String)message.obj;
                downloader.showInstallDialog(ApkDownloader.context, s);
                break;

            case -1:
                ApkDownloader.dismissProgress();
                String s1 = (String)message.obj;
                File file = new File(s1);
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
