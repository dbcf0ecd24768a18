/*
 * Starts the "qq" third-party login. The web view's cookies are removed first so no earlier
 * session carries over, then the fragment's network check begins for that channel.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

final class QqLoginClickListener implements View.OnClickListener {
    final LoginFragment fragment;

    QqLoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        CookieSyncManager.createInstance(fragment.getActivity());
        CookieManager.getInstance().removeAllCookie();
        LoginFragment.startNetworkCheck(fragment, "qq");
    }
}
