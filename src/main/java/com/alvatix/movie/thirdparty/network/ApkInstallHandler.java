/*
 * A Handler that, on message 2, closes the client's progress dialog and asks the user whether to
 * install the APK whose path is in msg.obj. The positive button goes to InstallClickListener,
 * which starts the installer, and the negative button goes to CancelClickListener. Other codes
 * only get the base handling.
 */
package com.alvatix.movie.thirdparty.network;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alvatix.movie.R;

final class ApkInstallHandler extends Handler {

	final AlipayClient updater;

	ApkInstallHandler(AlipayClient c) {
		this.updater = c;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			// Any exception while building or showing the dialog, such as a non-String obj, is
			// printed and swallowed, so the handler keeps running.
			switch (msg.what) {
				case 2 : {
					this.updater.dismissProgressDialog();
					String apkPath = (String) msg.obj;
					final AlipayClient updater = this.updater;
					Context context = updater.context;
					AlertDialog.Builder builder = new AlertDialog.Builder(context);

					builder.setIcon(android.R.drawable.ic_dialog_info);
					builder.setTitle(context.getResources().getString(
							R.string.confirm_install_hint));
					builder.setMessage(context.getResources().getString(R.string.confirm_install));
					builder.setPositiveButton(R.string.ok, new InstallClickListener(updater,
							apkPath, context));
					builder.setNegativeButton(context.getResources().getString(R.string.cancel),
							new CancelClickListener(updater));
					builder.show();
				}
					break;
			}
			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
