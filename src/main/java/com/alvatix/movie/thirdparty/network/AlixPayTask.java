/*
 * A Runnable that waits for the pay service to be bound, makes one Pay call, unbinds, and posts
 * the result to a Handler. It blocks on connector.lock until AlixServiceConnection sets the
 * service and notifies, so it has to run off the main thread. Both outcomes reach the handler: obj
 * holds either the service's result string or the exception text.
 */
package com.alvatix.movie.thirdparty.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class AlixPayTask implements Runnable {

	private final String payInfo;
	private final int messageWhat;
	final AlixConnector connector;
	private final Handler resultHandler;

	AlixPayTask(AlixConnector c, String payInfo, int messageWhat, Handler resultHandler) {
		this.connector = c;
		this.payInfo = payInfo;
		this.messageWhat = 1;
		this.resultHandler = resultHandler;
	}

	@Override
	public final void run() {
		try {
			// Waiting in a loop covers spurious wakeups, and it skips waiting entirely if the
			// service is already connected.
			synchronized (this.connector.lock) {
				while (this.connector.service == null) {
					this.connector.lock.wait();
				}
			}
			// The callback is registered only for the length of the Pay call and is removed right
			// after it.
			this.connector.service.registerCallback(this.connector.callback);
			String result1 = this.connector.service.Pay(this.payInfo);
			this.connector.paying = false;
			this.connector.service.unregisterCallback(this.connector.callback);
			Context c = this.connector.context.getApplicationContext();
			c.unbindService(this.connector.serviceConnection);
			Message msg = new Message();
			msg.what = this.messageWhat;
			msg.obj = result1;
			this.resultHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = this.messageWhat;
			msg.obj = e.toString();
			this.resultHandler.sendMessage(msg);
		}
	}
}
