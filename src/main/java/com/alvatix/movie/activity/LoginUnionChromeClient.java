/*
 * Logs the load progress of the third-party login web view and otherwise keeps WebChromeClient's
 * default behaviour.
 */
package com.alvatix.movie.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alvatix.movie.util.LogUtil;

final class LoginUnionChromeClient extends WebChromeClient {
    final LoginUnionActivity activity;

    LoginUnionChromeClient(LoginUnionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webview, int progress) {
        // The superclass is called first so its default handling still runs.
        super.onProgressChanged(webview, progress);
        StringBuilder sb = new StringBuilder();
        sb.append(">> onProgressChanged >> progress ").append(progress);
        LogUtil.log(sb.toString());
    }
}
