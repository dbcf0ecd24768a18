/*
 * On click, starts the network check for the baidu login by passing that provider key to
 * LoginFragment.startNetworkCheck.
 */
package com.alvatix.movie.activity;

import android.view.View;

final class LoginBaiduClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginBaiduClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        LoginFragment.startNetworkCheck(this.fragment, "baidu");
    }
}
