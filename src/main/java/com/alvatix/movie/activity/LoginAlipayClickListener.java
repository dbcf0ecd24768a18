/*
 * Checks the Alipay client on click before deciding whether to start the network check for the
 * alipay login.
 */
package com.alvatix.movie.activity;

import android.view.View;

import com.alvatix.movie.thirdparty.network.AlipayClient;

final class LoginAlipayClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    LoginAlipayClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        AlipayClient alipayClient = new AlipayClient(
                this.fragment.getActivity());
        // The network check starts only when isInstalled and isSupported both return false;
        // otherwise the click does nothing.
        if (!alipayClient.isInstalled() && !alipayClient.isSupported())
            LoginFragment.startNetworkCheck(this.fragment, "alipay");
    }
}
