/*
 * A ServiceConnection that gives the bound pay service's interface to the AlixConnector and wakes
 * the AlixPayTask waiting on connector.lock.
 */
package com.alvatix.movie.thirdparty.network;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

final class AlixServiceConnection implements ServiceConnection {

	final AlixConnector connector;

	AlixServiceConnection(AlixConnector c) {
		this.connector = c;
	}

	public final void onServiceConnected(ComponentName className, IBinder service) {
		synchronized (this.connector.lock) {
			AlixConnector connector = this.connector;
			// Setting the service and calling notify under the same lock as the task's wait loop
			// means the wakeup cannot fall between its null check and its wait.
			connector.service = IAlixPay.Stub.asInterface(service);
			this.connector.lock.notify();
		}
	}

	public final void onServiceDisconnected(ComponentName className) {
		this.connector.service = null;
	}
}
