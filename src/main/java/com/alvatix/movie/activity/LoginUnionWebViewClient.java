/*
 * Watches page loads in the third-party login web view and picks each channel's sign-in result out
 * of the URL being loaded. Every page start shows the progress dialog, and every page finish
 * dismisses it. For the named channels, a code or token found in the URL goes to notifyUnionLogin
 * and loading stops. For the numbered channels, an AuthToken is built and returned as RESULT_OK,
 * the web data is cleared, and the activity finishes. Error markers either finish the activity or
 * only stop loading, depending on the channel.
 */
package com.alvatix.movie.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alvatix.movie.R;
import com.alvatix.movie.thirdparty.auth.AuthToken;
import com.alvatix.movie.thirdparty.auth.UrlParams;

import java.net.URLDecoder;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

final class LoginUnionWebViewClient extends WebViewClient {

	LoginUnionWebViewClient(LoginUnionActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is ignored. It only delegates to the other constructor.
	 */
	LoginUnionWebViewClient(LoginUnionActivity activity, byte ignored) {
		this(activity);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// Pairs with showProgressDialog in onPageStarted.
		activity.dismissProgress();
		super.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
		// Shown on every page start, before the URL is examined.
		activity.showProgressDialog();
		// equals is called on channel, so channel must not be null when a page starts.
		if (activity.channel.equals("qq")) {
			Uri uri = Uri.parse(url);
			// A non-empty code means the sign-in has returned. The code is passed on with the
			// channel's display name and no cookie store.
			String code = uri.getQueryParameter("code");
			if (!TextUtils.isEmpty(code)) {
				String from = activity.getResources().getString(
						R.string.union_user_qq);
				activity.notifyUnionLogin(from, code, null);
				// Loading stops and the method returns before super.onPageStarted runs.
				activity.webView.stopLoading();
				return;
			}
		} else if (activity.channel.equals("sina")) {
			// A URL that URLUtil rejects only stops loading; the activity stays open.
			if (!URLUtil.isValidUrl(url)) {
				activity.webView.stopLoading();
				return;
			}

			Uri uri = Uri.parse(url);
			String code_sina = uri.getQueryParameter("code");
			if (!TextUtils.isEmpty(code_sina)) {
				String from_sina = activity.getResources().getString(
						R.string.union_user_sina);
				activity.notifyUnionLogin(from_sina, code_sina, null);
				activity.webView.stopLoading();
				return;
			}

			// An error_code also stops loading without finishing the activity.
			String failCode = uri.getQueryParameter("error_code");
			if (!TextUtils.isEmpty(failCode)) {
				activity.webView.stopLoading();
				return;
			}
		} else if (activity.channel.equals("renren")) {
			// Turns the fragment into query text. For example, "cb?state=s#access_token=t" becomes
			// "cb?state=s&access_token=t", so access_token can be read as a query parameter.
			url = url.replaceAll("#", "&");
			Uri uri = Uri.parse(url);
			String code = uri.getQueryParameter("access_token");
			if (!TextUtils.isEmpty(code)) {
				String from = activity.getResources().getString(
						R.string.union_user_renren);
				activity.notifyUnionLogin(from, code, null);
				activity.webView.stopLoading();
				return;
			}
			String host = uri.getAuthority();

			// An error parameter finishes the activity only when the page comes from the host
			// compared below. On other hosts, the load continues.
			String error = uri.getQueryParameter("error");
			if (!TextUtils.isEmpty(error)) {
				if ("m.movietickets.example".equals(host)) {
					webview.stopLoading();
					activity.finish();
					return;
				}
			}
		} else if (activity.channel.equals("alipay")) {
			Uri uri = Uri.parse(url);
			// This channel returns its result as login_token rather than code.
			String code = uri.getQueryParameter("login_token");
			if (!TextUtils.isEmpty(code)) {
				String from = activity.getResources().getString(
						R.string.union_user_alipay);
				activity.notifyUnionLogin(from, code, null);
				activity.webView.stopLoading();
				return;
			}
		} else if (activity.channel.equals("baidu")) {
			Uri uri = Uri.parse(url);
			String code = uri.getQueryParameter("code");
			if (!TextUtils.isEmpty(code)) {
				String from = activity.getResources().getString(
						R.string.union_user_baidu);
				activity.notifyUnionLogin(from, code, null);
				activity.webView.stopLoading();
				return;
			} else {
				// Without a code, an error parameter stops loading and finishes the activity.
				String error = uri.getQueryParameter("error");
				if (!TextUtils.isEmpty(error)) {
					activity.webView.stopLoading();
					activity.finish();
					return;
				}
			}

		} else if (activity.channel.equals("360")) {
			Uri u = Uri.parse(url);
			String token = u.getQueryParameter("oauth_token");
			String verifier = u.getQueryParameter("oauth_verifier");
			// Needs both OAuth parameters and "loginconfirm" in the URL. Only then are the
			// activity's cookies rebuilt into an HTTP client cookie store and sent with the token.
			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(verifier)
					&& url.contains("loginconfirm")) {
				CookieStore store = new BasicCookieStore();
				// activity.cookies must be non-null here, or the loop throws.
				for (ThirdPartyCookie cookie : activity.cookies) {
					BasicClientCookie c = new BasicClientCookie(cookie.name,
							cookie.value);
					c.setDomain(cookie.domain);
					c.setPath(cookie.path);
					// maxAge is kept only as a plain string attribute; no expiry date is set on
					// the cookie.
					c.setAttribute("maxAge", cookie.maxAge);
					store.addCookie(c);
				}
				String from = activity.getResources().getString(
						R.string.union_user_360);
				activity.notifyUnionLogin(from, token, store);
				activity.webView.stopLoading();
				return;
			}
		} else if (String.valueOf(12).equals(activity.channel)) {
			Bundle bundle = UrlParams.parseUrl(url);

			String access_token = bundle.getString("access_token");// 获取access_token

			// Any non-empty access_token ends the flow with a result, whatever else the URL holds.
			if (!TextUtils.isEmpty(access_token)) {// 判断,并获取所需参数保存起来
				AuthToken mAuthToken = new AuthToken();
				mAuthToken.accessToken = access_token;
				mAuthToken.uid = bundle.getString("openid");
				mAuthToken.expiresTime = expiresIn(bundle);
				String nick = bundle.getString("nick");
				// nick is URL-decoded only when present; otherwise the user name stays null.
				mAuthToken.userName = nick == null ? null : URLDecoder.decode(nick); // decode用户名
				Intent callbackIntent = activity.getIntent();
				callbackIntent.putExtra("share", mAuthToken);
				// The token goes back on the calling intent under "share".
				activity.setResult(Activity.RESULT_OK, callbackIntent);
				// Web view data is cleared before the activity finishes.
				LoginUnionActivity.clearWebViewData(activity, webview);
				activity.finish();
				return;
			} else {
				// Without a token, only checkType "error" finishes the activity; other pages load
				// on.
				String checkType = bundle.getString("checkType");
				if ("error".equals(checkType)) {
					activity.finish();
					return;
				}
			}
		} else if (String.valueOf(10).equals(activity.channel)) {
			Bundle bundle = UrlParams.parseUrl(url);// 分析url

			String error = bundle.getString("error");// 获取错误码
			String error_code = bundle.getString("error_code");
			// Either key counts as failure even if its value is empty, because the test is for
			// null, not emptiness.
			if (error != null || error_code != null) {// 判断是否授权失败
				activity.finish();
				return;
			} else {
				String access_token = bundle.getString("access_token");// 获取access_token

				if (!TextUtils.isEmpty(access_token)) {// 判断,并获取所需参数保存起来
					AuthToken mAuthToken = new AuthToken();
					mAuthToken.accessToken = access_token;// access_token
					mAuthToken.uid = bundle.getString("uid");// 用户id
					mAuthToken.expiresTime = expiresIn(bundle);
					Intent callbackIntent = activity.getIntent();
					callbackIntent.putExtra("share", mAuthToken);
					activity.setResult(Activity.RESULT_OK, callbackIntent);
					LoginUnionActivity.clearWebViewData(activity, webview);
					activity.finish();
					// Set after finish. The next shouldOverrideUrlLoading call then finishes the
					// activity again and clears the flag.
					activity.loaded = true;
					return;
				}
			}

		} else if (String.valueOf(11).equals(activity.channel)) {
			// Detected by substring alone. Any URL containing "access_token=" qualifies, and no
			// uid is read for this channel.
			if (url.contains("access_token=")) {
				Bundle bundle = UrlParams.parseUrl(url);

				AuthToken mAuthToken = new AuthToken();
				mAuthToken.accessToken = bundle.getString("access_token");
				mAuthToken.expiresTime = expiresIn(bundle);
				Intent callbackIntent = activity.getIntent();
				callbackIntent.putExtra("share", mAuthToken);
				activity.setResult(Activity.RESULT_OK, callbackIntent);
				LoginUnionActivity.clearWebViewData(activity, webview);
				activity.finish();
				return;
			}else if(url.contains("error")&& url.contains("error_description")){
				activity.finish();
				return;
			}
		}else if (String.valueOf(13).equals(activity.channel)) {
			// The token must come after "#", as in "#access_token=".
			if (url.contains("#access_token=")) {
				Bundle bundle = UrlParams.parseUrl(url);

				AuthToken mAuthToken = new AuthToken();
				mAuthToken.accessToken = bundle.getString("access_token");
				mAuthToken.expiresTime = expiresIn(bundle);
				Intent callbackIntent = activity.getIntent();
				callbackIntent.putExtra("share", mAuthToken);
				activity.setResult(Activity.RESULT_OK, callbackIntent);
				LoginUnionActivity.clearWebViewData(activity, webview);
				activity.finish();
				return;
			}else if(url.contains("usercancel")){//判断是否取消授权
				activity.finish();
				return;
			}
		}
		// Reached only when no branch returned, so super sees every page that was not stopped or
		// finished above.
		super.onPageStarted(webview, url, bitmap);
	}

	// A missing or non-numeric expires_in leaves the token without an expiry (0).
	private static long expiresIn(Bundle bundle) {
		try {
			// Long.parseLong(null) also throws NumberFormatException, so a missing key falls into
			// the same catch.
			return Long.parseLong(bundle.getString("expires_in"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String url) {
		if (activity.channel.equals("renren")) {
			url = url.replaceAll("#", "&");
		}

		// Once loaded has been set by a successful "10" login, the next navigation finishes the
		// activity and resets the flag.
		if (activity.loaded) {
			activity.finish();
			activity.loaded = false;
		}
		// Returning false leaves every URL for the web view to load itself.
		return false;
	}

	final LoginUnionActivity activity;
}
