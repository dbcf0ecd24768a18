/*
 * Opens the phone dialer with a fixed number already filled in; ACTION_DIAL only shows the number
 * and leaves placing the call to the user.
 */
package com.alvatix.movie.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class AboutDialClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutDialClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        this.activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
    }
}
