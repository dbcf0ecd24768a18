/*
 * Checks the password typed on the register screen. Fewer than 8 characters shows an error line,
 * and anything longer goes to commitPassword.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.R;
import com.alvatix.movie.util.StatUtil;

final class PasswordClickListener implements View.OnClickListener {
    final RegiestActivity activity;

    PasswordClickListener(RegiestActivity regiestActivity) {
        this.activity = regiestActivity;
    }

    @Override
    public final void onClick(View v) {
        // The event is logged before the check, so rejected taps are counted too.
        StatUtil.onEvent(v.getContext(), "finish");
        String password = this.activity.inputEdit.getText().toString();
        // Length is checked without trimming, so "abc12345" with 8 characters passes.
        if (password.length() < 8) {
            this.activity.toastText.setVisibility(View.VISIBLE);
            this.activity.toastText.setText(R.string.register_password_error);
        } else {
            RegiestActivity.commitPassword(this.activity, password);
        }
    }
}
