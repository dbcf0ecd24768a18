/*
 * Result handler for checkUpdateSilently. It ignores failures and shows the update dialog only
 * when the reply has a newer version hint and no UpdateService download is running. It stores the
 * reply on the checker, where the dialog and the confirm button read it.
 */
package com.alvatix.movie.update;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.StatusInfo;
import com.alvatix.movie.http.ApiException;

final class SilentUpdateCallback extends ResponseCallback
{
    final UpdateChecker owner;

    SilentUpdateCallback(UpdateChecker updatechecker)
    {
        owner = updatechecker;
    }

    @Override
    public final void onFailure(ApiException apiexception, Object obj)
    {
    }

    @Override
    public final void onSuccess(Object obj)
    {
        owner.versionInfo = (StatusInfo)obj;
        if (owner.versionInfo != null && UpdateChecker.isNewer(owner.versionInfo.hint) && !UpdateService.isServiceRunning(owner.activity))
        {
            owner.showUpdateDialog(owner.versionInfo.enabled);
        }
    }
}
