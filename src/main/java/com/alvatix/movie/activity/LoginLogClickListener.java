package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class LoginLogClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginLogClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Credentials are saved before the login request starts.
        LoginFragment.saveCredentials(fragment, fragment.passwordInput);
        LoginFragment.login(fragment);

        StatUtil.onEvent(fragment.getActivity(), "log");
    }

}
