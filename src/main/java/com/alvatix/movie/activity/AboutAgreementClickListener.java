/*
 * Keeps the AboutActivity passed at construction and hands it to the static openAgreement on every
 * click, ignoring which view was tapped.
 */
package com.alvatix.movie.activity;

import android.view.View;

/**
 * Click handler that opens the user agreement from the about screen.
 */
final class AboutAgreementClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutAgreementClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AboutActivity.openAgreement(this.activity);
    }
}
