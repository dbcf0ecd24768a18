/*
 * Negative-button listener for the install prompt. Its onClick does nothing, leaving only the
 * dialog's own dismissal.
 */
package com.alvatix.movie.thirdparty.network;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final AlipayClient updater;
	
	CancelClickListener(AlipayClient updater) {
		this.updater = updater;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}

}
