/*
 * Shows a channel's login page in a WebView and finishes the sign-in through MovieApi. onCreate
 * reads the page URL, the channel and an optional cookie list from the Intent extras. It then
 * hands this activity to LoginUnionWebViewClient and LoginUnionChromeClient. notifyUnionLogin
 * sends the channel, a code and a cookie store to MovieApi.loginUnion. clearWebViewData wipes
 * cookies, stored passwords and WebView caches.
 */
package com.alvatix.movie.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.webkit.WebViewDatabase;

import com.alvatix.movie.R;
import com.alvatix.movie.api.MovieApi;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.http.client.CookieStore;

/**
 * 360对接登录页面类
 * 
 */
public class LoginUnionActivity extends BaseActivity {

	private SharedPreferences preferences;
	WebView webView;

	// Drops cookies, stored credentials and cached data of the login page
	static void clearWebViewData(LoginUnionActivity activity, WebView view) {
		CookieManager.getInstance().removeAllCookie();
		CookieManager.getInstance().removeExpiredCookie();
		CookieManager.getInstance().removeSessionCookie();
		WebViewDatabase.getInstance(activity).clearUsernamePassword();
		WebViewDatabase.getInstance(activity).clearHttpAuthUsernamePassword();
		view.clearSslPreferences();
		view.clearView();
		view.clearFormData();
		view.clearHistory();
		view.clearCache(true);
		view.clearMatches();
		view.freeMemory();
	}

	/**
	 * Completes the sign-in with the code the channel's callback URL carried. The reply's user is
	 * saved and the screen closes with RESULT_OK (LoginUnionResultCallback).
	 */
	void notifyUnionLogin(String from, String code, CookieStore store) {
		// channel is the value onCreate read from the "channal" extra; it is null if that extra
		// was absent.
		new MovieApi(this).loginUnion(channel, code, from, store)
				.getAsync(new LoginUnionResultCallback(this));
	}

	@Override
	public void onBackPressed() {
		// Back first steps through the page's own navigation history and only leaves the screen
		// once there is nothing left to go back to.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			webView.clearAnimation();
			super.onBackPressed();
		}
	}
	
	ArrayList<ThirdPartyCookie> cookies = new ArrayList<ThirdPartyCookie>();
	/**
	 * Empty until onCreate replaces it with the "channal" extra, which getStringExtra returns as
	 * null when missing.
	 */
	String channel = "";
	boolean loaded = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_union);
		
		// The "cookie360" extra is optional; without it cookies stays empty.
		Serializable cookiesTmp = getIntent().getSerializableExtra("cookie360");
		if(null != cookiesTmp) {
			cookies = (ArrayList<ThirdPartyCookie>)cookiesTmp;
		}
		

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The progress indicator is shown before the page starts loading.
		showProgress(this, "正在加载");

		String url = getIntent().getStringExtra("url");
		channel = getIntent().getStringExtra("channal");

		webView = (WebView) findViewById(R.id.union_login_web);
		// Clearing the cache before the first load keeps an earlier session's cached page from
		// being shown.
		webView.clearCache(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NORMAL);
		WebViewClient client = new LoginUnionWebViewClient(this);
		webView.setWebViewClient(client);
		webView.loadUrl(url);
		// The chrome client is attached only after loadUrl has been called.
		webView.setWebChromeClient(new LoginUnionChromeClient(this));
	}

	@Override
	protected void onDestroy() {
		// Loading is stopped before destroy so the WebView is not still fetching when its
		// resources are released.
		webView.stopLoading();
		webView.destroyDrawingCache();
		webView.destroy();
		finish();
		super.onDestroy();
	}
}
