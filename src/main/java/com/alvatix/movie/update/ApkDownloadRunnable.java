/*
 * Downloads the update APK from UpdateService's url into the given file on a worker thread and
 * reports to UpdateHandler. It sends what 999 with a percentage in obj for progress, then the
 * caller's message with what 1 on success or 0 on failure.
 */
package com.alvatix.movie.update;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class ApkDownloadRunnable
    implements Runnable
{
    final UpdateService service;
    private final File apkFile;
    private final Handler handler;
    /**
     * One message supplied by the service carries the final result and is sent at most once: the
     * success path returns, and a failure goes to the catch.
     */
    private final Message message;

    ApkDownloadRunnable(UpdateService updateservice, File file, Handler handler1, Message message1)
    {
        service = updateservice;
        apkFile = file;
        handler = handler1;
        message = message1;
    }

    @Override
    public final void run()
    {
        HttpURLConnection httpurlconnection = null;
        InputStream inputstream = null;
        OutputStream fileoutputstream = null;
        try
        {
            String s = service.url;
            String s1 = apkFile.getAbsolutePath();
            Handler handler1 = handler;
            httpurlconnection = (HttpURLConnection)(new URL(s)).openConnection();
            httpurlconnection.setConnectTimeout(10000);
            httpurlconnection.setReadTimeout(10000);
            // Read before the body; it is -1 when the server gives no length.
            int i = httpurlconnection.getContentLength();
            // Only 404 is checked here; other error codes make getInputStream throw, which also
            // ends in the catch.
            if (httpurlconnection.getResponseCode() == 404)
            {
                throw new Exception("fail!");
            }
            inputstream = httpurlconnection.getInputStream();
            fileoutputstream = new FileOutputStream(s1, false);
            byte abyte0[] = new byte[1024];
            int j = 0;
            int k = 0;
            while (true)
            {
                int l = inputstream.read(abyte0);
                if (l == -1)
                {
                    if (httpurlconnection != null)
                    {
                        httpurlconnection.disconnect();
                    }
                    inputstream.close();
                    fileoutputstream.close();
                    // Success is reported only when at least one byte was written.
                    if (k > 0L)
                    {
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    return;
                }
                fileoutputstream.write(abyte0, 0, l);
                k += l;
                // Report progress in steps of five percent (no steps past the first without a length)
                if (j != 0 && (i <= 0 || (k * 100L) / i - 5 < j))
                {
                    continue;
                }
                // With a length of 100000, the first chunk always reports 5, the next report of 10
                // comes once 10000 bytes are written, and so on. At most one step is sent per
                // chunk.
                j += 5;
                Message message1 = Message.obtain();
                message1.what = 999;
                message1.obj = Integer.valueOf(j);
                handler1.sendMessage(message1);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            message.what = 0;
            handler.sendMessage(message);
        }
        finally
        {
            try
            {
                if (fileoutputstream != null) fileoutputstream.close();
                if (inputstream != null) inputstream.close();
            }
            catch (Exception exception1) { }
            if (httpurlconnection != null)
            {
                httpurlconnection.disconnect();
            }
        }
    }
}
