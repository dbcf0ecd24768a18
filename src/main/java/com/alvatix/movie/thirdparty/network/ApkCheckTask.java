/*
 * A Runnable that takes a downloaded APK path, passes it to AlipayClient.onApkDownloaded when
 * getDownloadedApkPath returns a path, and then sends message 2 with the path to the client's
 * handler, where ApkInstallHandler turns it into an install prompt.
 */
package com.alvatix.movie.thirdparty.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Message;

final class ApkCheckTask implements Runnable {

	private final String apkPath;
	final AlipayClient updater;

	ApkCheckTask(AlipayClient c, String apk) {
		this.updater = c;
		this.apkPath = apk;
	}

	public final void run() {
		Context context = this.updater.context;
		String apkPath = this.apkPath;
		context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_META_DATA);
		String filePath = this.updater.getDownloadedApkPath();
		if (filePath != null) {
			AlipayClient updater = this.updater;
			updater.onApkDownloaded(filePath, this.apkPath);
		}
		Message msg = new Message();
		msg.what = 2;
		msg.obj = this.apkPath;
		// Code 2 is the one ApkInstallHandler reacts to, and this message is sent even when
		// getDownloadedApkPath returns null.
		this.updater.handler.sendMessage(msg);
	}
}
