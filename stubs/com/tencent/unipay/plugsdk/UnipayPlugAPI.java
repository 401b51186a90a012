// Stand-in for Tencent's billing SDK (Unipay): LaunchPay answers unpaid. Only a test's own
// payForTest(true) makes it pay: it credits saveValue coins to the request's openId on PayServer.
package com.tencent.unipay.plugsdk;

import android.content.Context;

import com.tencent.unipay.request.UnipayGameRequest;

public class UnipayPlugAPI {
	/** resultCode 0: coins bought, 2: cancelled by the player, -1: not paid. */
	public interface CallBack {
		void UnipayCallBack(int resultCode, String resultMsg);
	}

	private static boolean pays;

	public UnipayPlugAPI(Context context) {
	}

	public static void payForTest(boolean paying) {
		pays = paying;
	}

	public void setEnv(String env) {
	}

	public void setOfferId(String offerId) {
	}

	public void setLogEnable(boolean enable) {
	}

	/**
	 * Answers at once through the callback with no payment screen, unlike the real SDK, which
	 * opens one.
	 */
	public void LaunchPay(UnipayGameRequest request, CallBack callBack) {
		if (pays) {
			PayServer.credit(request.openId, Integer.parseInt(request.saveValue));
		}
		callBack.UnipayCallBack(pays ? 0 : -1, pays ? "paid" : "not paid");
	}
}
