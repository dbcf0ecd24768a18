/*
 * Asks the server for startup info and decides whether to offer an app update. checkUpdate shows a
 * progress dialog and answers with toasts; checkUpdateSilently speaks up only when there is
 * something to install. Both post the request asynchronously, and their callbacks store the reply
 * in versionInfo, compare its hint with AppConfig.appVersion through isNewer, and call
 * showUpdateDialog, whose buttons start UpdateService or close the dialog.
 */
package com.alvatix.movie.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.entity.StatusInfo;
import com.alvatix.movie.util.LogUtil;

public final class UpdateChecker
{
    Activity activity;
    StatusInfo versionInfo;
    ProgressDialog progressDialog;

    public UpdateChecker(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * versionInfo must be set before this call, because its name is appended to the message;
     * finishActivity decides whether the later button also finishes the activity.
     */
    void showUpdateDialog(boolean finishActivity)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle("\u8F6F\u4EF6\u66F4\u65B0");
        builder.setMessage((new StringBuilder("\u68C0\u6D4B\u5230\u65B0\u7248\u672C\uFF0C\u8981\u7ACB\u5373\u66F4\u65B0\u5417\uFF1F\n")).append(versionInfo.name).toString());
        builder.setPositiveButton("\u66F4\u65B0", new UpdateConfirmListener(this));
        builder.setNegativeButton("\u7A0D\u540E\u66F4\u65B0", new LaterClickListener(this, finishActivity));
        builder.create().show();
    }

    /**
     * Compares dotted numeric versions and returns true only when s is newer than
     * AppConfig.appVersion. With old 3.2 and new 3.10 the result is true, because 2 and 10 compare
     * as numbers; a non-numeric part makes parseInt throw, and the result is false.
     */
    static boolean isNewer(String s)
    {
        boolean flag = false;
        String s1 = AppConfig.appVersion;
        LogUtil.debug((new StringBuilder("oldVer=")).append(s1).append("&&&newVer=").append(s).toString());
        String as[] = s1.split("\\.");
        String as1[] = s.split("\\.");
        LogUtil.debug((new StringBuilder("oldVerlength=")).append(as.length).append("&&&newVerlength=").append(as1.length).toString());
        try
        {
            int i = as.length;
            int j = as1.length;
            // the common parts decide first; when they are equal the longer version is the newer (3.2.1 after 3.2)
            {
                for (int k = 0; k < Math.min(i, j); k++)
                {
                    // The first differing part decides; a larger old part returns false at once.
                    if (Integer.parseInt(as[k]) - Integer.parseInt(as1[k]) > 0)
                    {
                        return flag;
                    }
                    if (Integer.parseInt(as[k]) - Integer.parseInt(as1[k]) < 0)
                    {
                        return true;
                    }
                }

            }
            if (i < j)
            {
                flag = true;
            }
        }
        catch (Exception exception) { }
        return flag;
    }

    public final void checkUpdate()
    {
        // Both kinds of check run only while AppConfig.useTestServer is set; otherwise the call
        // does nothing.
        if (AppConfig.useTestServer)
        {
            // The dialog is created once and reused for later checks.
            if (progressDialog == null)
            {
                progressDialog = new ProgressDialog(activity);
            }
            progressDialog.setMessage("\u6B63\u5728\u68C0\u67E5\u65B0\u7248\u672C");
            progressDialog.setTitle(R.string.tips);
            progressDialog.setCancelable(false);
            progressDialog.show();
            (new MovieApi(activity)).getStartupInfo().postAsync(new UpdateCheckCallback(this));
        }
    }

    public final void checkUpdateSilently()
    {
        if (AppConfig.useTestServer)
        {
            (new MovieApi(activity)).getStartupInfo().postAsync(new SilentUpdateCallback(this));
        }
    }
}
