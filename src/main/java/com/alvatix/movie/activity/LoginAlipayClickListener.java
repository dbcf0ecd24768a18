package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.thirdparty.network.AlipayClient;

/**
 * Starts the "alipay" third-party login.
 */
final class LoginAlipayClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginAlipayClickListener(LoginFragment paramLoginFragment) {
        this.fragment = paramLoginFragment;
    }

    public final void onClick(View view) {
        AlipayClient localAlipayClient = new AlipayClient(
                this.fragment.getActivity());
        // Login starts only when both AlipayClient checks return false.
        if (!localAlipayClient.isInstalled() && !localAlipayClient.isSupported())
            LoginFragment.startNetworkCheck(this.fragment, "alipay");
    }
}
