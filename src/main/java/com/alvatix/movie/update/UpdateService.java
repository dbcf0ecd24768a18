/*
 * Background service that downloads a new APK version and keeps the user informed through one
 * notification. The notification's id is R.string.app_name, so each notify replaces the previous
 * one. onStartCommand reads the URL, posts a starting notification and launches
 * ApkDownloadRunnable. Its messages reach UpdateHandler, which updates the progress or calls
 * notifyDownloadFailed or notifyDownloadComplete and then stops the service. The fields are
 * package-visible because the handler and the runnable read url, notification and
 * notificationManager directly.
 */
package com.alvatix.movie.update;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.alvatix.movie.R;
import com.alvatix.movie.util.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class UpdateService extends Service
{
    PendingIntent pendingIntent;
    NotificationManager notificationManager;
    Notification notification;
    String url;

    /**
     * Returns '<downloadDir>/<s>.apk', creating the directory and an empty file when they are
     * missing; s 'app-2' gives '<downloadDir>/app-2.apk'. It returns null when storage is
     * unavailable, and it still returns the File when createNewFile fails.
     */
    private static File getApkFile(String s)
    {
        File file = null;
        if (StorageUtil.isStorageAvailable())
        {
            File file1 = new File(StorageUtil.downloadDir);
            file = new File(file1 + "/" + s + ".apk");
            if (!file1.exists())
            {
                file1.mkdirs();
            }
            if (!file.exists())
            {
                try
                {
                    file.createNewFile();
                }
                catch (IOException ioexception)
                {
                    ioexception.printStackTrace();
                }
            }
        }
        return file;
    }

    void notifyDownloadFailed()
    {
        // Ticker and time are set on the current object first, because setLatestEventInfo copies
        // them into the notification it builds.
        notification.tickerText = "\u4E0B\u8F7D\u5931\u8D25";
        notification.when = System.currentTimeMillis();
        // The PendingIntent wraps an empty Intent with no component, so the failure notification
        // has no screen to open.
        pendingIntent = PendingIntent.getActivity(this, R.string.app_name, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        setLatestEventInfo(getResources().getString(R.string.app_name), "\u4E0B\u8F7D\u5931\u8D25", pendingIntent);
        notificationManager.notify(R.string.app_name, notification);
    }

    void notifyDownloadComplete(File file)
    {
        // a file:// URI may not leave the app since API 24: the installer reads the APK through ApkProvider
        Uri uri = Uri.parse("content://" + ApkProvider.AUTHORITY + "/" + file.getName());
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        notification.tickerText = "\u4E0B\u8F7D\u6210\u529F";
        setLatestEventInfo(getResources().getString(R.string.app_name), "\u4E0B\u8F7D\u6210\u529F\uFF0C\u70B9\u51FB\u5B89\u88C5", pendingIntent);
        notificationManager.notify(R.string.app_name, notification);
    }

    // Notification.setLatestEventInfo is gone on SDK 35: the same title, text and intent through a
    // Notification.Builder (on a channel from API 26), keeping the icon, ticker, time and flags set so far
    private void setLatestEventInfo(String title, String text, PendingIntent intent)
    {
        Notification.Builder builder = new Notification.Builder(this);
        // The channel is created on every call; recreating an existing channel id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= 26)
        {
            notificationManager.createNotificationChannel(new NotificationChannel("update", title, NotificationManager.IMPORTANCE_LOW));
            builder.setChannelId("update");
        }
        // Reads the old notification's icon, ticker, time and flags before replacing it, so
        // callers must set those on the current object first.
        notification = builder.setSmallIcon(notification.icon).setTicker(notification.tickerText).setWhen(notification.when)
            .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0).setContentTitle(title).setContentText(text)
            .setContentIntent(intent).build();
    }

    public static boolean isServiceRunning(Context context)
    {
        boolean flag = false;
        // True if an UpdateService is among the first 30 running services that ActivityManager
        // reports; the update callbacks use it to avoid starting a second download.
        List<ActivityManager.RunningServiceInfo> list = ((ActivityManager)context.getSystemService("activity")).getRunningServices(30);
        if (list.size() > 0)
        {
            for (int i = 0; i < list.size(); i++)
            {
                if (list.get(i).service.getClassName().equals(UpdateService.class.getName()))
                {
                    return true;
                }
            }
            return flag;
        }
        return flag;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // a sticky restart after the process was killed brings no intent, so no file to download
        if (intent == null)
        {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // The "file" extra, set by UpdateConfirmListener, holds the download URL.
        url = intent.getExtras().getString("file");
        notificationManager = (NotificationManager)getSystemService("notification");
        // The icon, ticker, time and flags set here are read back by setLatestEventInfo when it
        // builds the notification that is shown.
        notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        notification.tickerText = "\u5F00\u59CB\u4E0B\u8F7D\u65B0\u7248\u672C";
        notification.when = System.currentTimeMillis();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.contentView = new RemoteViews(getPackageName(), R.layout.notification);
        notification.contentView.setTextViewText(R.id.notificationTitle, "\u6B63\u5728\u4E0B\u8F7D\u65B0\u7248\u672C");
        notification.contentView.setTextViewText(R.id.notificationPercent, "0%");
        notification.contentView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        // The content intent reuses the start intent; newer Android versions require an explicit
        // mutability flag such as FLAG_IMMUTABLE.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        setLatestEventInfo(getResources().getString(R.string.app_name), "\u5F00\u59CB\u4E0B\u8F7D\u65B0\u7248\u672C", pendingIntent);
        notificationManager.notify(R.string.app_name, notification);
        // The last path segment of the URL names the file, so '.../app-2' becomes
        // '<downloadDir>/app-2.apk'; a URL with no '/' is used whole.
        File file = getApkFile(url.substring(url.lastIndexOf("/") + 1));
        (new Thread(new ApkDownloadRunnable(this, file, new UpdateHandler(this, file), new Message()))).start();
        // The inherited result is START_STICKY, so the system may restart the service after
        // killing it.
        return super.onStartCommand(intent, flags, startId);
    }
}
