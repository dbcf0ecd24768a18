/*
 * Later button of the update dialog: it closes the dialog and, when finishActivity is set
 * (showUpdateDialog passes the versionInfo enabled flag), also finishes the checker's activity.
 */
package com.alvatix.movie.update;

import android.content.DialogInterface;

final class LaterClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final UpdateChecker owner;
    private final boolean finishActivity;

    LaterClickListener(UpdateChecker updatechecker, boolean finishActivity)
    {
        owner = updatechecker;
        this.finishActivity = finishActivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        if (finishActivity)
        {
            owner.activity.finish();
        }
    }
}
