package com.alvatix.movie.activity;

import android.view.View;

final class RefreshCaptchaClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    RefreshCaptchaClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Each tap requests a new image, which replaces the current check code.
        LoginFragment.refreshCheckCode(fragment);
    }

}
