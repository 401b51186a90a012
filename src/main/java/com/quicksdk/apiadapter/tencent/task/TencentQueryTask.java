/*
 * Asks the pay server for the logged-in player's balance on the worker thread and reports it to
 * PayAdapter's handler. Its static request method is also the HTTP helper that TencentBuypropsTask
 * and DelayPaymentTask use for query and pay.
 */
package com.quicksdk.apiadapter.tencent.task;

import android.app.Activity;
import android.os.Message;

import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.utility.AppConfig;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;

import org.json.JSONObject;

import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * Posts the player's game-coin balance as PayAdapter message 10: arg1 the operation, arg2 21 with
 * the balance, 23 with the pay server's refusal or 24 with the error when it is not reached.
 */
public class TencentQueryTask implements Runnable {
	/**
	 * Returned unchanged in arg1 so the handler can tell what the query was for; for example, the
	 * coin refresh dialog passes 11.
	 */
	private final int operation;

	public TencentQueryTask(Activity activity, int operation) {
		this.operation = operation;
	}

	@Override
	public void run() {
		// If anything below throws, arg2 stays 24 and obj carries the exception text.
		Message msg = Message.obtain(PayAdapter.getInstance().getHandler(), 10, operation, 24);
		try {
			JSONObject answer = request("query", "");
			boolean answered = answer.getInt("ret") == 0;
			// On success obj is an Integer balance. Otherwise it is the server's msg, or an empty
			// string when the answer has no msg.
			msg.obj = answered ? answer.getInt("balance") : answer.optString("msg");
			msg.arg2 = answered ? 21 : 23;
		} catch (Exception e) {
			msg.obj = e.toString();
		}
		msg.sendToTarget();
	}

	/** Asks the pay server at channel_pay_url; it answers ret 0, or another ret and a msg. */
	static JSONObject request(String action, String params) throws Exception {
		LoginRet loginRet = new LoginRet();
		// The open id is read again from MSDK's login record on every request, so it always
		// follows the current login.
		WGPlatform.WGGetLoginRecord(loginRet);
		// params must start with & because it is appended after openid. For example, action pay
		// with &amount=60&billno=order-1 gives base/pay?openid=…&amount=60&billno=order-1.
		URL url = new URL(AppConfig.getInstance().getConfigValue("channel_pay_url") + "/"
				+ action + "?openid=" + URLEncoder.encode(loginRet.open_id, "UTF-8") + params);
		try (Scanner answer = new Scanner(url.openStream(), "UTF-8")) {
			// With the \A delimiter, next() returns the whole body as one token; an empty body
			// throws NoSuchElementException. The try-with-resources block closes the stream.
			return new JSONObject(answer.useDelimiter("\\A").next());
		}
	}
}
