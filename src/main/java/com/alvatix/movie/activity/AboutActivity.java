/*
 * Shows the about screen: it sets the title, writes the app version into the name text, and passes
 * the activity to four click listener classes on four views. Two static helpers start the guide
 * screen and the agreement page. showEnvironmentDialog builds a dialog that lists AppConfig values
 * and gives its two buttons separate listeners, each constructed with the activity and the dialog.
 */
package com.alvatix.movie.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvatix.movie.R;
import com.alvatix.movie.config.AppConfig;
import com.alvatix.movie.util.DensityUtil;

public class AboutActivity extends BaseActivity {

	static void openGuide(AboutActivity activity) {
		activity.startActivity(new Intent(activity, GuideActivity.class));
	}

	static void openAgreement(AboutActivity activity) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		// The agreement is a page bundled in the app's assets, passed to WebViewActivity as the
		// URL extra together with a localized title extra.
		intent.putExtra("web_view_url", "file:///android_asset/protocol.html");
		intent.putExtra("web_view_title", activity.getString(R.string.setting_agreement));
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about);
		setTitle(R.string.setting_about);

		findViewById(R.id.welcome_page).setOnClickListener(new AboutGuideClickListener(this));

		findViewById(R.id.about_agreement).setOnClickListener(new AboutAgreementClickListener(this));

		TextView textView = (TextView) findViewById(R.id.about_app_name);
		// The layout string is a format whose placeholder is filled with the version name from
		// DensityUtil.
		textView.setText(getString(R.string.about_app_name_format, DensityUtil.getVersionName(this)));

		findViewById(R.id.about_call_service).setOnClickListener(new AboutDialClickListener(this));

		findViewById(R.id.about_icon).setOnClickListener(new AboutTapListener(this));
	}

	protected final void showEnvironmentDialog() {
		// Inflating with a null root gives the view no parent layout params; the dialog supplies
		// its container through setView below.
		View dialogView = getLayoutInflater().inflate(R.layout.environment, null);
		((TextView) dialogView.findViewById(R.id.env_info)).setText("host: " + AppConfig.productionUrl + "\n" + "version: "
				+ AppConfig.appVersion + "\nchannal: " + AppConfig.appKey + "\napiver: 3.2.0");
		((EditText) dialogView.findViewById(R.id.env_server)).setText(AppConfig.productionUrl);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setView(dialogView);
		// The dialog is created before its buttons are wired because each listener takes it as a
		// constructor argument.
		AboutDialogConfirmListener listener = new AboutDialogConfirmListener(this, dialog);
		dialogView.findViewById(R.id.env_change2realtest).setOnClickListener(listener);
		DismissDialogClickListener dialogListener = new DismissDialogClickListener(this, dialog);
		dialogView.findViewById(R.id.env_change2staging).setOnClickListener(dialogListener);
		dialog.show();
	}
}
