/*
 * Starts one payment at a time. pay binds the payment service and starts AlixPayTask on a worker
 * thread with the order, while serviceConnection receives the bound service as the binding
 * completes. The lock, service and paying fields are shared by the calling thread, the connection
 * and the task. Nothing in this class resets paying.
 */
package com.alvatix.movie.thirdparty.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

/**
 * 绑定支付宝安全支付服务并提交订单，结果以what为1的消息发给handler
 */
public final class AlixConnector {
	final Object lock = new Object();
	IAlixPay service;
	boolean paying;
	Activity context;
	final IRemoteServiceCallback callback = new IRemoteServiceCallback.Stub() {
	};
	final AlixServiceConnection serviceConnection = new AlixServiceConnection(this);

	/**
	 * mode 2 binds the service of the Alipay wallet, 1 that of the secure-pay plugin. Returns false
	 * while an earlier payment is still running.
	 */
	public final boolean pay(String orderInfo, Handler handler, Activity activity, int mode) {
		// Guards against a second payment; the flag is set right after, on the same thread.
		if (paying) {
			return false;
		}
		paying = true;
		context = activity;
		Intent intent = new Intent(IAlixPay.class.getName());
		intent.setPackage(mode == 2 ? AlipayClient.CLIENT_PACKAGE : AlipayClient.PLUGIN_PACKAGE);
		// Binding through the application context means the binding is not held by the activity
		// itself.
		context.getApplicationContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		// The task starts at once, before onServiceConnected can have run, because that callback
		// arrives later on the main thread.
		new Thread(new AlixPayTask(this, orderInfo, 1, handler)).start();
		return true;
	}
}
