/*
 * Re-checks one delayed order on QuickActionManager's worker. When the balance covers the price,
 * it hands itself to PayAdapter.onDelayPaymentSuccess. Otherwise it reschedules itself through
 * DelayPaymentManager, so the check repeats every 30 seconds until the coins arrive.
 */
package com.quicksdk.apiadapter.tencent.task;

import android.util.Log;

import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.PaymentResult;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;

/**
 * An order whose coins had not arrived; each run checks whether the balance covers it now.
 */
public class DelayPaymentTask implements Runnable {
	private final PaymentInfo paymentInfo;

	public DelayPaymentTask(PaymentInfo paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	public String getCpOrderId() {
		return paymentInfo.getOrderInfo().getCpOrderID();
	}

	/**
	 * Builds a new PaymentResult with this order's id and the same OrderInfo object, not a copy of
	 * it.
	 */
	public PaymentResult getResult() {
		PaymentResult result = new PaymentResult();
		result.setOrderId(paymentInfo.getOrderId());
		result.setOrderInfo(paymentInfo.getOrderInfo());
		return result;
	}

	public PaymentInfo getPaymentInfo() {
		return paymentInfo;
	}

	@Override
	public void run() {
		try {
			// optInt gives 0 when balance is absent, as in a refusal answer, so a refused query
			// counts as not yet covered. For example, a balance of 10 against a 10-coin price
			// succeeds.
			if (TencentQueryTask.request("query", "").optInt("balance") >= paymentInfo.getCoins()) {
				PayAdapter.getInstance().onDelayPaymentSuccess(this);
				return;
			}
		} catch (Exception e) {
			// A failed request is only logged and then falls through to the reschedule below, so
			// an error never ends the retry loop.
			Log.w("DelayPaymentTask", e);
		}
		DelayPaymentManager.getInstance().addTask(this);
	}
}
