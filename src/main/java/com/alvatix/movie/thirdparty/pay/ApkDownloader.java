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
    static Context context;
    private static int connectTimeout = 30000;
    private static int readTimeout = 30000;
    private static ProgressDialog progressDialog = null;
    Handler handler;
    String url;
    private String fileName;

    public ApkDownloader(Context context1, String s, String s1)
    {
        handler = new DownloadHandler(this);
        context = context1;
        url = s;
        fileName = s1;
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

    public static boolean downloadFile(String s, String s1)
    {
        boolean flag;
        HttpURLConnection httpurlconnection = null;
        InputStream inputstream = null;
        FileOutputStream fileoutputstream = null;
        try
        {
            httpurlconnection = (HttpURLConnection)(new URL(s)).openConnection();
            httpurlconnection.setConnectTimeout(connectTimeout);
            httpurlconnection.setReadTimeout(readTimeout);
            httpurlconnection.setDoInput(true);
            httpurlconnection.connect();
            inputstream = httpurlconnection.getInputStream();
            File file = new File(s1);
            file.createNewFile();
            fileoutputstream = new FileOutputStream(file);
            byte abyte0[] = new byte[1024];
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
        String s = new StringBuilder(String.valueOf(context.getCacheDir().getAbsolutePath())).append(File.separator).append(fileName).toString();
        (new Thread(new DownloadRunnable(this, s))).start();
    }

    public final void showInstallDialog(Context context1, String s)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context1);
        builder.setIcon(R.drawable.ic_error);
        builder.setTitle(context1.getResources().getString(R.string.confirm_install_hint));
        if (s.contains("Lakala"))
        {
            builder.setMessage(context1.getResources().getString(R.string.confirm_install_lakalapay));
        } else
        {
            builder.setMessage(context1.getResources().getString(R.string.confirm_install_unionpay));
        }
        builder.setPositiveButton(R.string.ok, new InstallClickListener(this, s, context1));
        builder.setNegativeButton(context1.getResources().getString(R.string.cancel), new CancelClickListener(this));
        builder.show();
    }

    public static void chmod(String s, String s1)
    {
        try
        {
            String as[] = {"chmod", s, s1};
            Runtime.getRuntime().exec(as);
            return;
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }
}
