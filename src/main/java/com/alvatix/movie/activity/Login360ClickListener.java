/*
 * Removes all WebView cookies before starting the network check for the 360 login, so no earlier
 * web session carries over; CookieSyncManager is created before CookieManager is used.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

final class Login360ClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    Login360ClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        CookieSyncManager.createInstance(fragment.getActivity());
        CookieManager.getInstance().removeAllCookie();
        LoginFragment.startNetworkCheck(this.fragment, "360");
    }
}
