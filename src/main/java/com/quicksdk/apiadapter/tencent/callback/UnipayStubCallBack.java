/*
 * Maps the billing SDK's result code to PayAdapter's status codes and posts the result to
 * PayAdapter's handler. PayAdapter therefore handles it on that handler's looper, not inside the
 * SDK's callback.
 */
package com.quicksdk.apiadapter.tencent.callback;

import android.os.Message;

import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;

/**
 * Posts the billing SDK's answer as PayAdapter message 11: arg1 21 (coins bought), 22 (cancelled)
 * or the SDK's code with its message.
 */
public class UnipayStubCallBack implements UnipayPlugAPI.CallBack {

	public UnipayStubCallBack(PaymentInfo paymentInfo) {
	}

	@Override
	public void UnipayCallBack(int resultCode, String resultMsg) {
		// For example, code 0 becomes 21 and code 2 becomes 22; any other code, such as 1, passes
		// through unchanged as arg1.
		int status = resultCode == 0 ? 21 : resultCode == 2 ? 22 : resultCode;
		Message.obtain(PayAdapter.getInstance().getHandler(), 11, status, 0, resultMsg)
				.sendToTarget();
	}
}
