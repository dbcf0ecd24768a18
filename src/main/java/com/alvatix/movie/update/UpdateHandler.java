/*
 * Turns messages posted to this handler into UpdateService actions. Code 0 reports a failed
 * download, and 1 a completed one using the file given at construction. Code 999 refreshes the
 * progress notification.
 */
package com.alvatix.movie.update;

import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.alvatix.movie.R;

import java.io.File;

final class UpdateHandler extends Handler
{
    final UpdateService service;
    private final File apkFile;

    UpdateHandler(UpdateService updateservice, File file)
    {
        service = updateservice;
        apkFile = file;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 0:
            service.notifyDownloadFailed();
            break;

        case 1:
            service.notifyDownloadComplete(apkFile);
            break;

        case 999:
            // Progress update; the service keeps running
            int percent = ((Integer)message.obj).intValue();
            service.notification.contentView = new RemoteViews(service.getPackageName(), R.layout.notification);
            service.notification.contentView.setTextViewText(R.id.notificationPercent, percent + "%");
            service.notification.contentView.setProgressBar(R.id.notificationProgress, 100, percent, false);
            // Posting under the same id each time replaces the earlier notification rather than
            // adding another.
            service.notificationManager.notify(R.string.app_name, service.notification);
            return;

        default:
            break;
        }
        // Reached for codes 0, 1 and any unknown code, so the service stops.
        service.stopSelf();
    }
}
