/*
 * Cancels the fragment's login task if it is still running when this listener's dialog is
 * dismissed.
 */
package com.alvatix.movie.activity;

import android.content.DialogInterface;

final class LoginCancelOnDismissListener implements DialogInterface.OnDismissListener {
    final LoginFragment fragment;

    LoginCancelOnDismissListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only a task that exists and is not yet done is cancelled. A null or finished task leaves
        // nothing to do.
        if (fragment.loginTask != null) {
            if (!fragment.loginTask.isDone()) {
                fragment.loginTask.cancel(true);
            }
        }
    }
}
