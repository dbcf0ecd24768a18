/*
 * Holds the RegiestActivity given at construction and passes it to the static
 * RegiestActivity.openProtocol on each tap; the view argument is not read.
 */
package com.alvatix.movie.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * 打开注册协议
 *
 */
final class RegisterProtocolListener implements OnClickListener {
	final RegiestActivity activity;

	RegisterProtocolListener(final RegiestActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// Only forwards the click. The activity opens the agreement page.
		RegiestActivity.openProtocol(activity);
	}
}
