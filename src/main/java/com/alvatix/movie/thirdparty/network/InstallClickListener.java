/*
 * Positive-button listener for the install prompt: it makes the APK file readable by all users and
 * opens the system package installer on it through a file URI.
 */
package com.alvatix.movie.thirdparty.network;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

final class InstallClickListener implements android.content.DialogInterface.OnClickListener {

	private final String apkPath;
	final AlipayClient updater;
	private final Context context;

	InstallClickListener(final AlipayClient updater, final String apkPath, final Context context) {
		super();
		this.updater = updater;
		this.apkPath = apkPath;
		this.context = context;
	}

	public final void onClick(DialogInterface dialog, int which) {
		String apkPath = this.apkPath;
		try {
			// Runs chmod 644 as a separate process so the installer, which runs as another app,
			// can read the file. The process is not waited on, and an exec failure is only
			// printed.
			String[] command = {"chmod", "644", apkPath};
			Runtime.getRuntime().exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets startActivity work when the context is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String uriStr = "file://" + this.apkPath;
		Uri uri = Uri.parse(uriStr);
		i.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(i);
	}
}
