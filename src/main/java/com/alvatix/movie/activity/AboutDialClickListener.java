package com.alvatix.movie.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with a fixed number filled in.
 */
final class AboutDialClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDialClickListener(AboutActivity paramAboutActivity) {
        this.activity = paramAboutActivity;
    }

    public final void onClick(View view) {
        Uri localUri =  Uri.parse("tel:4000000000");
        // ACTION_DIAL only fills in the number and waits for the user to call, so it needs no
        // CALL_PHONE permission.
        Intent localIntent = new Intent("android.intent.action.DIAL", localUri);
        this.activity.startActivity(localIntent);
    }
}
