/*
 * Base for the app's screens. It owns one lazily created progress dialog that every showProgress
 * variant reuses. It sends login checks to LoginActivity with request code 900 and turns that
 * result into onLoginResult. It mirrors setTitle into a title_name view when the layout has one.
 * Its lifecycle hooks report pause and resume to MobclickAgent, wire the title back bar in
 * onStart, and on destroy dismiss the dialog and cancel HttpClient requests tied to this activity.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.http.HttpClient;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.util.PriceFormatter;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

	/**
	 * One dialog is shared by all progress helpers, so cancelable flags set by one call stay for
	 * later ones: after showClearCacheProgress, a plain showProgress(int) is still not cancelable.
	 */
	private ProgressDialog progressDialog;

	/**
	 * The context is used only on the first call; later calls return the existing dialog whatever
	 * context they pass.
	 */
	private ProgressDialog ensureProgressDialog(Context context) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		return progressDialog;
	}

	private void setProgressMessage(int resId) {
		if (progressDialog != null) {
			progressDialog.setMessage(getResources().getString(resId));
		}
	}

	private void setProgressText(String message) {
		if (progressDialog != null) {
			progressDialog.setMessage(message);
		}
	}

	/**
	 * Unlike the other variants this one does not show the dialog; the caller gets it back to
	 * configure or show.
	 */
	protected final ProgressDialog showProgress(Context context, String message) {
		ensureProgressDialog(context);

		progressDialog.setMessage(message);
		return progressDialog;
	}

	protected final void showProgress(int resId) {
		ensureProgressDialog(this);
		setProgressMessage(resId);
		showProgressDialog();
	}

	protected final void showProgress(String message) {
		ensureProgressDialog(this);
		setProgressText(message);
		showProgressDialog();
	}

	/**
	 * 打开地图页面显示指定位置
	 */
	protected final void openLocation(String displayText, double latitude, double longitude) {
		Intent intent = new Intent(this, LocationActivity.class);
		intent.putExtra("exatra_dispaly_name", displayText);
		intent.putExtra("exatra_latitude", latitude);
		intent.putExtra("exatra_longitude", longitude);
		startActivity(intent);
	}

	protected void onLoginResult(boolean success) {
	}

	protected final void showCancelableProgress(boolean cancelable, boolean canceledOnTouchOutside) {
		ensureProgressDialog(this);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		setProgressMessage(R.string.waiting);
		showProgressDialog();
	}

	protected final void showClearCacheProgress() {
		ensureProgressDialog(this);
		progressDialog.setCancelable(false);
		setProgressMessage(R.string.setting_clear_cache_proccessing);
		showProgressDialog();
	}

	protected final void showNonCancelableProgress(String message) {
		ensureProgressDialog(this);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		setProgressText(message);
		showProgressDialog();
	}

	/**
	 * Skipped while the activity is finishing, and any exception from show() is swallowed, so a
	 * late call simply has no effect.
	 */
	protected final void showProgressDialog() {
		try {
			if (progressDialog != null && !isFinishing()) {
				progressDialog.show();
			}
		} catch (Exception e) {
		}
	}

	protected final void showAlert(String message) {
		new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, new DismissFinishListener(this)).create().show();
	}

	protected final void dismissProgress() {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
		} catch (Exception e) {
		}
	}

	/**
	 * Numbers are separated by '|': "123|456" splits into two entries and opens a chooser dialog,
	 * while "123" is dialed at once through PriceFormatter.dial. Null or empty input does nothing,
	 * and trim strips only the outer ends, not spaces around each separator.
	 */
	protected final void callPhone(String phones) {
		if (!TextUtils.isEmpty(phones)) {
			String[] phoneNumbers = phones.trim().split("\\|");
			if (phoneNumbers.length > 1) {
				AlertDialog dialog = new AlertDialog.Builder(this).setCancelable(true).setTitle(R.string.cinema_call_phone)
						.setItems(phoneNumbers, new BaseDialogItemListener(this, phoneNumbers)).create();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			} else {
				PriceFormatter.dial(this, phoneNumbers[0]);
			}
		}
	}

	/**
	 * Returns false and starts the login flow when no user is logged in; the outcome arrives later
	 * through onLoginResult, not through this return value.
	 */
	protected final boolean checkLogin() {
		boolean login = true;
		if (!PrefsHelper.isLoggedIn(this)) {
			goToLogin();
			login = false;
		}
		return login;
	}

	/**
	 * Stored user data is cleared first, then LoginActivity starts for result with request code
	 * 900, the code onActivityResult checks.
	 */
	protected final void goToLogin() {
		PrefsHelper.clearUser(this);
		Intent intent = new Intent(this, LoginActivity.class);
		startActivityForResult(intent, 900);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 900) {
			// true only when LoginActivity finished with RESULT_OK; subclasses override
			// onLoginResult to react.
			onLoginResult(resultCode == RESULT_OK);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onDestroy() {
		// The shared dialog is dismissed and pending requests keyed to this activity are cancelled
		// before the activity is torn down.
		dismissProgress();
		HttpClient.getInstance().cancelRequests(this);
		super.onDestroy();
	}

	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	protected void onStart() {
		super.onStart();
		// Looked up in onStart, after the subclass has set its layout in onCreate; the bar gets
		// the back listener only when both views exist and the back button is visible.
		View backButton = findViewById(R.id.title_back);
		View bbBar = findViewById(R.id.title_backAndLogo_parent);
		if (bbBar != null && backButton != null && backButton.getVisibility() == View.VISIBLE) {
			bbBar.setOnClickListener(new BaseActivityBackListener(this));
		}
	}

	protected void onStop() {
		super.onStop();
	}

	public void setTitle(int resId) {
		super.setTitle(resId);
		TextView tv = (TextView) findViewById(R.id.title_name);
		if (tv != null) {
			tv.setText(resId);
		}
	}

	public void setTitle(CharSequence title) {
		super.setTitle(title);
		TextView tv = (TextView) findViewById(R.id.title_name);
		if (tv != null) {
			tv.setText(title);
		}
	}
}
