/*
 * Result handler for the user-started checkUpdate. Every outcome gives visible feedback: an error
 * toast, one of two status toasts, or the update dialog. Both paths then dismiss the progress
 * dialog that checkUpdate showed.
 */
package com.alvatix.movie.update;

import android.app.Activity;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.StatusInfo;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.util.ToastUtil;

final class UpdateCheckCallback extends ResponseCallback
{
    final UpdateChecker owner;

    UpdateCheckCallback(UpdateChecker updatechecker)
    {
        owner = updatechecker;
    }

    @Override
    public final void onFailure(ApiException apiexception, Object obj)
    {
        ToastUtil toastutil = ToastUtil.getInstance();
        Activity activity = owner.activity;
        toastutil.show(activity, apiexception.getMessage());
        owner.progressDialog.dismiss();
    }

    @Override
    public final void onSuccess(Object obj)
    {
        // Stored on the checker because showUpdateDialog and UpdateConfirmListener read
        // versionInfo later.
        owner.versionInfo = (StatusInfo)obj;
        // a reply without "upgrade" parses to null: nothing newer
        if (owner.versionInfo == null || !UpdateChecker.isNewer(owner.versionInfo.hint))
        {
            ToastUtil toastutil = ToastUtil.getInstance();
            Activity activity = owner.activity;
            toastutil.show(activity, "\u5DF2\u7ECF\u662F\u6700\u65B0\u7248\u672C");
        } else
        if (UpdateService.isServiceRunning(owner.activity))
        {
            ToastUtil toastutil1 = ToastUtil.getInstance();
            Activity activity1 = owner.activity;
            toastutil1.show(activity1, "\u6B63\u5728\u4E0B\u8F7D\u4E2D...");
        } else
        {
            owner.showUpdateDialog(owner.versionInfo.enabled);
        }
        owner.progressDialog.dismiss();
    }
}
