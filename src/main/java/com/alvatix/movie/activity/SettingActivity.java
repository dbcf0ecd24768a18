/*
 * Drives the settings screen: feedback, rating, about, optional update check, cache clearing and
 * logout. onCreate binds one listener per row, and those listeners call the static helpers here,
 * passing this activity. The cache size is measured on a background thread; clearing asks for
 * confirmation, then shows progress and deletes on another thread. Logout clears stored user data
 * and saved favorites, sets result code 100, and runs a logout task.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.utils.StorageUtils;
import com.alvatix.movie.R;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.storage.PrefsHelper;
import com.alvatix.movie.update.UpdateChecker;
import com.alvatix.movie.util.StatUtil;

import java.io.File;
import java.text.DecimalFormat;

public class SettingActivity extends BaseActivity {
	TextView cacheSizeView;

	// Formats a byte count as B, K, M or G with two decimals.
	public static String formatSize(long size) {
		DecimalFormat df = new DecimalFormat("#.00");
		// The unit is picked by the first threshold the size falls below, then the size is divided
		// by that unit: 1536 is under 1048576, so it becomes 1536 / 1024 = 1.50 and reads "1.50K".
		// With the "#.00" pattern a value under one has no integer digit, so 0 bytes reads ".00B".
		if (size < 1024)
			return String.valueOf(df.format((double) size)) + "B";
		if (size < 1048576)
			return String.valueOf(df.format((double) size / 1024)) + "K";
		else if (size < 1073741824)
			return String.valueOf(df.format((double) size / 1048576)) + "M";
		else
			return String.valueOf(df.format((double) size / 1073741824)) + "G";
	}

	static void openFeedback(SettingActivity activity) {
		activity.startActivity(new Intent(activity, FeedbackActivity.class));
	}

	static void openAbout(SettingActivity activity) {
		activity.startActivity(new Intent(activity, AboutActivity.class));
	}

	static void checkUpdate(SettingActivity activity) {
		new UpdateChecker(activity).checkUpdate();
	}

	static void clearCache(SettingActivity activity) {
		// The dialog appears only when the cache size text is non-empty, so a tap before that text
		// is set does nothing.
		if (!TextUtils.isEmpty(activity.cacheSizeView.getText())) {
			new AlertDialog.Builder(activity).setMessage(R.string.setting_clear_cache_warning).setCancelable(false)
					.setPositiveButton(android.R.string.ok, new ClearCacheConfirmListener(activity))
					.setNegativeButton(android.R.string.cancel, new DialogCancelListener(activity)).create().show();
		}
	}

	static void showLogoutDialog(SettingActivity activity) {
		new AlertDialog.Builder(activity).setCancelable(false).setTitle(android.R.string.dialog_alert_title)
				.setMessage(R.string.setting_logout_warning).setPositiveButton(R.string.ok, new SettingConfirmListener(activity))
				.setNegativeButton(R.string.cancel, new DialogDismissListener(activity)).create().show();
	}

	// The rating row opens this package's page in the market app.
	static void openRating(SettingActivity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}

	static void clearCacheNow(SettingActivity activity) {
		// Progress is shown before the worker thread starts, so it is visible for the whole
		// deletion.
		activity.showClearCacheProgress();
		new Thread(new ClearCacheRunnable(activity)).start();
	}

	protected final void logout() {
		PrefsHelper.clearUser(this);

		SharedPreferences preferences = getSharedPreferences("com.alvatix.prefs", Context.MODE_PRIVATE);
		// commit writes the removal synchronously, so the favorites are gone before the result is
		// set and the logout task starts.
		preferences.edit().remove("cinema_favorite").commit();

		// Result code 100 is the value the calling screen receives after a logout.
		setResult(100);

		new LogoutTask(this).execute();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		StatUtil.onEvent(this, "setting");

		setTitle(R.string.setting_title);

		findViewById(R.id.setting_feedback).setOnClickListener(new FeedbackClickListener(this));

		findViewById(R.id.setting_praise).setOnClickListener(new RatingClickListener(this));

		findViewById(R.id.setting_about).setOnClickListener(new AboutClickListener(this));

		View checkUpdate = findViewById(R.id.setting_check_update);
		// The update row only works when the test server flag is set; otherwise the row and its
		// divider are both hidden.
		if (AppConfig.useTestServer) {
			checkUpdate.setOnClickListener(new UpdateClickListener(this));
		} else {
			checkUpdate.setVisibility(View.GONE);
			findViewById(R.id.setting_check_update_divider).setVisibility(View.GONE);
		}

		cacheSizeView = (TextView) findViewById(R.id.setting_cache_size);
		findViewById(R.id.setting_clean_cache).setOnClickListener(new CacheClearClickListener(this));

		View logout = findViewById(R.id.setting_logout);
		boolean isLoggedIn = PrefsHelper.isLoggedIn(this);
		// A logged-out user gets no listener, and the row keeps whatever visibility the layout
		// gives it.
		if (isLoggedIn) {
			logout.setVisibility(View.VISIBLE);
			logout.setOnClickListener(new LogoutClickListener(this));
		}

		final File cacheDir = StorageUtils.getCacheDirectory(this);

		// The cache size is measured off the main thread, so the screen opens without waiting for
		// the directory walk.
		new Thread(new CacheSizeRunnable(this, cacheDir)).start();
	}
}
