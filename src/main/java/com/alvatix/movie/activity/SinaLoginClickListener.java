/*
 * Starts the "sina" login network check. Unlike the "qq" and "renren" buttons, it leaves the web
 * view's cookies in place.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class SinaLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    SinaLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LoginFragment.startNetworkCheck(fragment, "sina");
    }
}
