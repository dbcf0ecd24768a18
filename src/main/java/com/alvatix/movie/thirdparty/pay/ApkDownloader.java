/*
 * Downloads an installer package into the app cache on a worker thread and then asks the user to
 * install it. startDownload builds the cache path and hands it to a DownloadRunnable, which calls
 * downloadFile and posts the outcome to the DownloadHandler made in the constructor. That handler
 * dismisses the progress dialog and either shows the install dialog or deletes the file. The
 * context and progress dialog are static, so every instance shares them, and the context from the
 * latest constructor call is the one used.
 */
package com.alvatix.movie.thirdparty.pay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

import com.alvatix.movie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ApkDownloader
{
    /**
     * Overwritten by every constructor call; showProgress and startDownload read it, so an
     * instance must be constructed before either is used.
     */
    static Context context;
    private static int connectTimeout = 30000;
    private static int readTimeout = 30000;
    /**
     * dismissProgress resets this to null, so repeated dismiss calls do nothing.
     */
    private static ProgressDialog progressDialog = null;
    Handler handler;
    String url;
    private String fileName;

    public ApkDownloader(Context context, String url, String fileName)
    {
        // Handler() binds to the constructing thread's Looper, so that thread must have one; the
        // download result is then delivered back on it.
        handler = new DownloadHandler(this);
        ApkDownloader.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    public static void showProgress(CharSequence charsequence)
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(null);
        progressDialog.setMessage(charsequence);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Returns true only when the whole body was copied to filePath. Any IOException from
     * connecting, creating the file or reading is printed and turns into false, and whatever was
     * already written stays on disk for the caller to handle.
     */
    public static boolean downloadFile(String url, String filePath)
    {
        boolean flag;
        HttpURLConnection httpurlconnection = null;
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        try
        {
            httpurlconnection = (HttpURLConnection)(new URL(url)).openConnection();
            httpurlconnection.setConnectTimeout(connectTimeout);
            httpurlconnection.setReadTimeout(readTimeout);
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            inputstream = httpurlconnection.getInputStream();
            File file = new File(filePath);
            // createNewFile does nothing if the file already exists; the FileOutputStream then
            // truncates it, so an earlier copy is overwritten.
            file.createNewFile();
            fileoutputstream = new FileOutputStream(file);
            byte abyte0[] = new byte[1024];
            // Copies in 1 KB chunks until read returns a non-positive count, which is -1 at end of
            // stream.
            for (int i = inputstream.read(abyte0); i > 0; i = inputstream.read(abyte0))
            {
                fileoutputstream.write(abyte0, 0, i);
            }
            fileoutputstream.close();
            inputstream.close();
            flag = true;
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
            return false;
        }
        finally
        {
            // Runs on success and failure alike; close errors are swallowed so that they cannot
            // replace the method's result.
            try
            {
                if (fileoutputstream != null) fileoutputstream.close();
                if (inputstream != null) inputstream.close();
            }
            catch (IOException ioexception1) { }
            if (httpurlconnection != null)
            {
                httpurlconnection.disconnect();
            }
        }
        return flag;
    }

    /**
     * Package-private so the handler and the dialog listeners can close the dialog; any exception
     * from dismiss is printed and swallowed.
     */
    static void dismissProgress()
    {
        try
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public final void startDownload()
    {
        // fileName 'x.apk' gives '<cacheDir>/x.apk'; the blocking download then runs off the
        // calling thread.
        String filePath = context.getCacheDir().getAbsolutePath() + File.separator + fileName;
        (new Thread(new DownloadRunnable(this, filePath))).start();
    }

    public final void showInstallDialog(Context context, String filePath)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.ic_error);
        builder.setTitle(context.getResources().getString(R.string.confirm_install_hint));
        // The path alone chooses the message: a path containing the checked substring gets the
        // first string, and every other path gets the second.
        if (filePath.contains("Lakala"))
        {
            builder.setMessage(context.getResources().getString(R.string.confirm_install_lakalapay));
        } else
        {
            builder.setMessage(context.getResources().getString(R.string.confirm_install_unionpay));
        }
        // Confirm hands filePath to InstallClickListener to start installation; cancel only closes
        // the progress dialog.
        builder.setPositiveButton(R.string.ok, new InstallClickListener(this, filePath, context));
        builder.setNegativeButton(context.getResources().getString(R.string.cancel), new CancelClickListener(this));
        builder.show();
    }

    /**
     * Starts the system chmod command as a separate process without waiting for it or checking its
     * exit status; only a failure to start the process is reported, as a printed stack trace.
     */
    public static void chmod(String mode, String path)
    {
        try
        {
            String as[] = {"chmod", mode, path};
            Runtime.getRuntime().exec(as);
            return;
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }
}
