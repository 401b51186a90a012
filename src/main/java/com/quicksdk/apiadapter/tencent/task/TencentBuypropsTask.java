/*
 * Spends coins for an order on QuickActionManager's worker and reports the outcome to PayAdapter's
 * handler. The pay request carries the coin price as amount and the URL-encoded game order id as
 * billno.
 */
package com.quicksdk.apiadapter.tencent.task;

import android.app.Activity;
import android.os.Message;

import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

import java.net.URLEncoder;

/**
 * Has the pay server take the order's price in game coins; posts PayAdapter message 12 with arg1
 * 21 (taken), 23 (refused) or 24 (not reached).
 */
public class TencentBuypropsTask implements Runnable {
	private final PaymentInfo paymentInfo;

	public TencentBuypropsTask(Activity activity, PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	@Override
	public void run() {
		// The message starts in the not-reached state (24). Any exception, including an answer
		// without ret, therefore keeps 24, with the error text placed in obj.
		Message msg = Message.obtain(PayAdapter.getInstance().getHandler(), 12, 24, 0);
		try {
			msg.arg1 = TencentQueryTask.request("pay", "&amount=" + paymentInfo.getCoins()
					+ "&billno=" + URLEncoder.encode(paymentInfo.getOrderInfo().getCpOrderID(),
							"UTF-8")).getInt("ret") == 0 ? 21 : 23;
		} catch (Exception e) {
			msg.obj = e.toString();
		}
		msg.sendToTarget();
	}
}
