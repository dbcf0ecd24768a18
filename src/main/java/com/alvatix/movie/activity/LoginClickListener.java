/*
 * Login button handler: hides the keyboard tied to the password field, starts the login through
 * the static LoginFragment.doLogin, then records a "log" event with StatUtil.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.util.StatUtil;

final class LoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The soft keyboard is hidden before the login request starts.
        LoginFragment.hideSoftInput(fragment, fragment.passwordInput);
        LoginFragment.doLogin(fragment);

        // Recorded on every tap once doLogin returns, whatever the login's outcome.
        StatUtil.onEvent(fragment.getActivity(), "log");
    }

}
