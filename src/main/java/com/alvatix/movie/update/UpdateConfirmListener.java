/*
 * Handles the confirm button of the update dialog: it closes the dialog and starts UpdateService,
 * passing the owner's versionInfo value as the "file" extra.
 */
package com.alvatix.movie.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class UpdateConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    /**
     * Supplies the activity used to start the service and the version info, which is read when the
     * button is clicked.
     */
    final UpdateChecker owner;

    UpdateConfirmListener(UpdateChecker updatechecker)
    {
        owner = updatechecker;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
        Intent intent = new Intent(owner.activity, UpdateService.class);
        Bundle bundle = new Bundle();
        bundle.putString("file", owner.versionInfo.value);
        intent.putExtras(bundle);
        owner.activity.startService(intent);
    }
}
