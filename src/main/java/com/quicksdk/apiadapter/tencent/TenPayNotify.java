/*
 * Forwards a payment's success, cancel or failure to whatever pay notifier QuickSDK holds at the
 * moment of the call. The notifier is looked up on every call rather than kept, so a notifier set
 * after construction still receives results.
 */
package com.quicksdk.apiadapter.tencent;

import com.quicksdk.QuickSDK;

/**
 * Hands PayAdapter's results to QuickSDK's pay notifier, when there is one.
 */
public class TenPayNotify {

	public TenPayNotify(PayAdapter payAdapter) {
	}

	public void onSuccess(String cpOrderId, PaymentResult result) {
		if (notifier() != null) {
			// The result's order id is passed as the SDK order id, and the game's own order id is
			// passed second.
			notifier().onSuccess(result.getOrderId(), cpOrderId);
		}
	}

	public void onCancel(String cpOrderId) {
		if (notifier() != null) {
			notifier().onCancel(cpOrderId);
		}
	}

	public void onFailed(String cpOrderId, String message, String trace) {
		if (notifier() != null) {
			notifier().onFailed(cpOrderId, message, trace);
		}
	}

	private QuickSDK.PayNotifier notifier() {
		return QuickSDK.getInstance().getPayNotifier();
	}
}
