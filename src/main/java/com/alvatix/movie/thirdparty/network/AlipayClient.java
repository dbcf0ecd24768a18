/*
 * Checks whether the wallet app or the secure-pay plugin is installed, and starts the plugin's
 * install flow from the APK bundled in assets. showInstallPrompt copies that APK into the cache,
 * shows a progress dialog that cannot be dismissed, and hands the path to ApkCheckTask on a worker
 * thread. The handler and dismissProgressDialog end that flow on the main thread. ApkCheckTask and
 * ApkInstallHandler both receive this client, which lets them reach its package-private members.
 */
package com.alvatix.movie.thirdparty.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 支付宝钱包与安全支付插件的检测，插件不可用时提示安装
 */
public final class AlipayClient {
	/** 支付宝钱包 */
	static final String CLIENT_PACKAGE = "com.eg.android.AlipayGphone";
	/** 安全支付插件 */
	static final String PLUGIN_PACKAGE = "com.alipay.android.app";
	/** assets中的安全支付插件 */
	private static final String PLUGIN_APK = "alipay_plugin.apk";

	Context context;
	Handler handler = new ApkInstallHandler(this);
	private ProgressDialog progressDialog;

	public AlipayClient(Context context) {
		this.context = context;
	}

	/** 是否安装了支付宝钱包 */
	public final boolean isInstalled() {
		return isPackageInstalled(CLIENT_PACKAGE);
	}

	/** 是否安装了安全支付插件 */
	public final boolean isSupported() {
		return isPackageInstalled(PLUGIN_PACKAGE);
	}

	private boolean isPackageInstalled(String packageName) {
		try {
			// Any installed version counts; flags 0 asks for no extra package data, and a missing
			// package is reported only through the exception.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Copies the plugin from assets to the cache, then ApkCheckTask posts message 2 to the handler,
	 * which shows the install dialog.
	 */
	public final void showInstallPrompt() {
		// The file name in the cache directory is fixed, so each prompt overwrites the previous
		// copy.
		String apkPath = context.getCacheDir().getAbsolutePath() + File.separator + PLUGIN_APK;
		try {
			InputStream input = context.getAssets().open(PLUGIN_APK);
			FileOutputStream fos = new FileOutputStream(apkPath);
			byte[] buffer = new byte[1024];
			int length;
			// read returns -1 at the end of the stream, which ends the loop; each chunk is written
			// with only the bytes actually read.
			while ((length = input.read(buffer)) > 0) {
				fos.write(buffer, 0, length);
			}
			fos.close();
			input.close();
		} catch (IOException e) {
			// A failed copy is only logged; the dialog and the check still start with whatever
			// file is at apkPath.
			e.printStackTrace();
		}
		// Not indeterminate and not cancelable, so the dialog stays up until dismissProgressDialog
		// is called.
		progressDialog = ProgressDialog.show(context, null, "正在检测安全支付服务版本", false, false);
		// The check runs off the main thread, so the dialog can draw while it works.
		new Thread(new ApkCheckTask(this, apkPath)).start();
	}

	/** 插件新版本的下载地址，没有配置更新服务时为null */
	final String getDownloadedApkPath() {
		return null;
	}

	final void onApkDownloaded(String url, String apkPath) {
		// Downloads from url to apkPath through HttpClient, with this client's context.
		new HttpClient(context).downloadFile(url, apkPath);
	}

	final void dismissProgressDialog() {
		// The null check makes repeated calls harmless; clearing the field lets a later prompt
		// show a fresh dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
