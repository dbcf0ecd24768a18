/*
 * Handles the order submission response for OrderConfirmActivity. Failures show the error message
 * as a toast. On success, the returned TicketInfo's count selects the pay path. Mode -1 completes
 * at once, modes 0, 2, 4, 5 and 9 open OrderPayActivity for a result with request code 201, mode 1
 * goes through the Alipay connector, 6 through UnionPay and 7 through LakalaPay, and any other
 * mode does nothing. onStart calls dismissProgress.
 */
package com.alvatix.movie.activity;

import android.content.Intent;

import com.alvatix.movie.api.ResponseCallback;
import com.alvatix.movie.entity.TicketInfo;
import com.alvatix.movie.http.ApiException;
import com.alvatix.movie.thirdparty.network.AlipayClient;
import com.alvatix.movie.thirdparty.network.AlixConnector;
import com.alvatix.movie.thirdparty.pay.LakalaPay;
import com.alvatix.movie.thirdparty.pay.UnionPay;
import com.alvatix.movie.util.StatUtil;
import com.alvatix.movie.util.ToastUtil;

final class OrderSubmitCallback extends ResponseCallback
{
	final OrderConfirmActivity activity;

	OrderSubmitCallback(OrderConfirmActivity activity){
		this.activity=activity;
	}

	@Override
	public final void onFailure(ApiException e, Object rawResponse)
	{
		ToastUtil.getInstance().show(this.activity, e.getMessage());
	}

	@Override
	public final void onStart()
	{
		activity.dismissProgress();
	}

	private void openPayPage(TicketInfo ticketInfo)
	{
		// The extras reuse TicketInfo fields: id goes in as orderId, cinema as url and count as
		// payType.
		Intent intent = new Intent().setClass(activity, OrderPayActivity.class);
		intent.putExtra("orderId", ticketInfo.id);
		intent.putExtra("url", ticketInfo.cinema);
		intent.putExtra("payType", ticketInfo.count);
		activity.startActivityForResult(intent, 201);
	}

	@Override
	public final void onSuccess(Object result)
	{
		TicketInfo ticketInfo = (TicketInfo)result;
		// dispatch on the pay mode returned for the order
		switch (ticketInfo.count) {
		case -1:
			StatUtil.onEvent(activity, "paystyle0");
			activity.onPaySuccess();
			break;
		case 0:
		case 5:
		case 4:
			activity.payEventName = "paystyle2";
			openPayPage(ticketInfo);
			break;
		case 2:
			activity.payEventName = "paystyle6";
			openPayPage(ticketInfo);
			break;
		case 9:
			openPayPage(ticketInfo);
			break;
		case 1:
		{
			AlipayClient alipayClient =  new AlipayClient(activity);
			boolean clientInstalled = alipayClient.isInstalled();
			AlixConnector alixConnector = new AlixConnector();
			// With the Alipay app installed, the connector is called with mode 2. Otherwise mode 1
			// is used, and only if isSupported returns true; if not, nothing happens.
			if (clientInstalled)
			{
				alixConnector.pay(ticketInfo.hall, this.activity.uiHandler, activity, 2);
				break;
			}
			if(alipayClient.isSupported())
				alixConnector.pay(ticketInfo.hall, this.activity.uiHandler,activity, 1);
			break;
		}
		case 6:
			new UnionPay(activity).pay(this.activity, ticketInfo.cinema);
			break;
		case 7:
			new LakalaPay(activity);
			LakalaPay.pay(ticketInfo.cinema);
			break;
		default:
			break;
		}
	}
}
