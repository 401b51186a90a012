/*
 * Runs one payment flow at a time for a singleton. pay stores a PaymentInfo for the order, creates
 * a main-looper Handler and queues a TencentQueryTask with operation 10. handleMessage routes
 * Messages by what (10 balance, 11 query, 12 pay). The handlers then queue further tasks (a
 * re-query with operation 11, a TencentBuypropsTask), show dialogs, or report the result through
 * TenPayNotify. buyGameCoin builds a UnipayGameRequest from the stored login record and launches
 * the payment plugin. Each pay call overwrites the shared activity and paymentInfo fields, and
 * every handler reads them.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.apiadapter.tencent.callback.UnipayStubCallBack;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.quicksdk.apiadapter.tencent.task.DelayPaymentManager;
import com.quicksdk.apiadapter.tencent.task.DelayPaymentTask;
import com.quicksdk.apiadapter.tencent.task.QuickActionManager;
import com.quicksdk.apiadapter.tencent.task.TencentBuypropsTask;
import com.quicksdk.apiadapter.tencent.task.TencentQueryTask;
import com.quicksdk.apiadapter.tencent.util.QuickTencentRes;
import com.quicksdk.apiadapter.tencent.util.QuickUIHelper;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.utility.AppConfig;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.unipay.plugsdk.UnipayPlugAPI;
import com.tencent.unipay.plugsdk.UnipayPlugTools;
import com.tencent.unipay.request.UnipayGameRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class PayAdapter implements Handler.Callback, IPayAdapter {
	private static final String TAG = PayAdapter.class.getName();
	public String orderId;
	Activity activity;
	UnipayPlugAPI unipayPlugApi;
	PaymentInfo paymentInfo;
	/**
	 * Every success, failure and cancel in this class is reported through this one notifier, which
	 * holds a reference back to the adapter.
	 */
	TenPayNotify tenPayNotify = new TenPayNotify(this);
	Handler handler;

	public static PayAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	@Override
	public void pay(Activity activity, String goodName, String goodDesc,
			OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
		// Each pay call turns debug mode off in the shared AppConfig, which also silences the
		// debug-gated logging in SdkAdapter.init.
		AppConfig.getInstance().setDebugMode(false);
		paymentInfo = new PaymentInfo();
		paymentInfo.setOrderId(orderInfo.getCpOrderID());
		paymentInfo.setOrderInfo(orderInfo);
		this.activity = activity;
		// Created once and bound to the main looper of the first Activity passed in, so
		// handleMessage and posted runnables run on the main thread; it stays null until pay has
		// run, which onDelayPaymentSuccess and getHandler depend on.
		if (handler == null) {
			handler = new Handler(activity.getMainLooper(), this);
		}
		// The 10 here comes back as msg.arg1, the operation type, in handleBalanceMessage.
		TencentQueryTask task = new TencentQueryTask(this.activity, 10);
		QuickActionManager.getManager().addTask(task);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			this.handleBalanceMessage(msg);
			break;
		case 11:
			this.handleQueryResult(msg);
			break;
		case 12:
			this.handlePayResult(msg);
			break;
		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback too.
		return false;
	}

	private void handleQueryResult(Message msg) {
		// Status 21 queues a re-query with operation 11, 22 reports a cancel, and any other value
		// reports failure using msg.obj, cast to String, as both message arguments.
		int status = msg.arg1;
		if (status == 21) {
			TencentQueryTask task = new TencentQueryTask(this.activity, 11);
			QuickActionManager.getManager().addTask(task);
		} else if (status == 22) {
			tenPayNotify.onCancel(paymentInfo.getOrderInfo().getCpOrderID());
		} else {
			tenPayNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
					(String) msg.obj, (String) msg.obj);
		}

	}

	/**
	 * 处理查询腾讯平台道具余额的结果
	 */
	private void handleBalanceMessage(Message msg) {
		// arg1 is the operation type given to the query task and arg2 the result code; obj is an
		// Integer balance for code 21 and a String error for 23 or 24.
		int operationType = msg.arg1;
		int resultCode = msg.arg2;
		switch (resultCode) {
		case 21:
			int saveNum = (Integer) msg.obj;
			// Example: amount 6.0 and saveNum 50 give 60 - 50 = 10 > 0, so the refresh dialog
			// appears; with saveNum 60 need is 0 and the props purchase is queued directly. The
			// cast truncates toward zero.
			int needAmount = (int) (paymentInfo.getOrderInfo().getAmount() * 10.0 - saveNum);
			// Operation 10, the first query from pay, only shows the balance view; operation 11,
			// the re-query, chooses between topping up and buying.
			if (operationType == 10) {
				QuickUIHelper.showQueryResultView(activity, paymentInfo,
						saveNum, operationType);

			} else if (operationType == 11) {
				if (needAmount > 0) {
					QuickUIHelper.showCoinRefreshDialog(activity, paymentInfo,
							saveNum);
				} else {
					TencentBuypropsTask task = new TencentBuypropsTask(
							activity, paymentInfo);
					QuickActionManager.getManager().addTask(task);

				}
			}
			break;
		case 23:
		case 24:
			String errorMsg = (String) msg.obj;
			// Both error codes report failure with the operation type as the code string, then
			// show a toast that ends with that operation number.
			if (operationType == 10) {
				tenPayNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
						errorMsg, operationType + "");
				Toast.makeText(
						activity,
						"查询余额失败，请稍后再试 10",
						Toast.LENGTH_LONG).show();

			} else if (operationType == 11) {
				tenPayNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
						errorMsg, operationType + "");
				Toast.makeText(
						activity,
						activity.getString(QuickTencentRes.getString(activity,
								"quick_tencent_query_failed"))
								+ 11, Toast.LENGTH_LONG)
						.show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 处理支付结果
	 */
	private void handlePayResult(Message msg) {
		// Code 24 reports failure and shows a network toast, code 23 reports failure without a
		// toast, and code 21 reports success only when showPayResultDialog runs the given
		// Runnable.
		int status = msg.arg1;
		switch (status) {
		case 24:
			tenPayNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
					"pay error", "");
			Toast.makeText(activity, "网络失败，请稍后再试", Toast.LENGTH_LONG).show();
			break;
		case 21:
			QuickUIHelper.showPayResultDialog(activity, new Runnable() {
				@Override
				public void run() {
					// The result carries the stored order id and OrderInfo of the current payment.
					PaymentResult result = new PaymentResult();
					result.setOrderId(paymentInfo.getOrderId());
					result.setOrderInfo(paymentInfo.getOrderInfo());
					tenPayNotify.onSuccess(
							paymentInfo.getOrderInfo().getCpOrderID(), result);
				}
			});
			break;
		case 23:
			tenPayNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
					"pay error", "");
			break;
		default:
			break;
		}

	}

	@Override
	public void charge(Activity activity, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
	}
	
	@Override
	public String getPayParams() {
		return null;
	}
	
	public void buyGameCoin(PaymentInfo paymentInfo, Activity activity,
			int payNeed) {
		LoginRet loginRet = new LoginRet();
		// Fills loginRet in place with the stored login, whose platform decides the token and
		// session fields below.
		WGPlatform.WGGetLoginRecord(loginRet);
		String openKey = null;
		String sessionId = null;
		String sessionType = null;
		// Example: a QQ login uses token type 2 with "openid"/"kp_actoken", and a WeChat login
		// uses type 3 with "hy_gameid"/"wc_actoken"; any other platform leaves all three null.
		if (loginRet.platform == WeGame.WXPLATID) {
			openKey = loginRet.getTokenByType(3);
			sessionId = "hy_gameid";
			sessionType = "wc_actoken";
		} else if (loginRet.platform == WeGame.QQPLATID) {
			openKey = loginRet.getTokenByType(2);
			sessionId = "openid";
			sessionType = "kp_actoken";
		}
		Log.e("pf", loginRet.desc);
		Log.e("pf", loginRet.open_id);
		Log.e("pf", loginRet.pf);
		Log.e("pf", loginRet.user_id);
		Log.e("pf_wg", WGPlatform.WGGetPf("wx"));
		// When the login has no pf_key, the PaymentInfo order id is used, or the cp order id when
		// that is also empty; pay sets both to the cp order id.
		String pfKey = loginRet.pf_key;
		if (TextUtils.isEmpty(pfKey)) {
			if (TextUtils.isEmpty(paymentInfo.getOrderId())) {
				pfKey = paymentInfo.getOrderInfo().getCpOrderID();
			} else {
				pfKey = paymentInfo.getOrderId();
			}
		}
		// The required amount is sent as a decimal string, e.g. 10 becomes "10".
		String saveValue = payNeed + "";
		unipayPlugApi = new UnipayPlugAPI(activity);
		unipayPlugApi.setEnv("release");
		new UnipayPlugTools(activity).setUrlForTest();
		unipayPlugApi.setOfferId(AppConfig.getInstance().getConfigValue(
				"channel_qq_appid"));
		unipayPlugApi.setLogEnable(true);
		Bitmap bitmap = null;
		// If the asset is missing, the IOException is only logged, bitmap stays null and resData
		// ends up an empty array.
		try {
			InputStream is = activity.getAssets().open("gouyu.png");
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The asset icon, when it opens, is re-encoded as PNG bytes and passed as resData.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		if (bitmap != null) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		byte[] resData = baos.toByteArray();
		UnipayGameRequest gameRequest = new UnipayGameRequest();
		gameRequest.offerId = AppConfig.getInstance().getConfigValue(
				"channel_qq_appid");
		gameRequest.openId = loginRet.open_id;
		gameRequest.openKey = openKey;
		gameRequest.sessionId = sessionId;
		gameRequest.sessionType = sessionType;
		// Zone, account type and the change flag are fixed here rather than taken from the order.
		gameRequest.zoneId = "1";
		gameRequest.pf = loginRet.pf;
		gameRequest.pfKey = pfKey;
		gameRequest.acctType = "common";
		gameRequest.saveValue = saveValue;
		gameRequest.isCanChange = false;
		gameRequest.resData = resData;
		try {
			// Later results go to UnipayStubCallBack holding this PaymentInfo; only an exception
			// thrown during the launch is reported here as a failure.
			unipayPlugApi.LaunchPay(gameRequest, new UnipayStubCallBack(paymentInfo));
		} catch (Exception e) {
			tenPayNotify.onFailed(paymentInfo.getOrderInfo().getCpOrderID(),
					"error", "remote exception");
			Log.e(TAG, "exception", e);
			e.printStackTrace();
		}

	}

	public PaymentInfo getCurrentPayInfo() {
		return this.paymentInfo;
	}

	private static class AdapterHolder {
		private final static PayAdapter INSTANCE = new PayAdapter();
	}

	public TenPayNotify getPayNotify() {
		return tenPayNotify;
	}

	/**
	 * Delayed orders are handed to the DelayPaymentManager singleton, which later calls back into
	 * onDelayPaymentSuccess.
	 */
	public void onNewDelayOrder(DelayPaymentTask task) {
		 DelayPaymentManager.getInstance().addTask(task);
	}
	
	
	public void onDelayPaymentSuccess(final DelayPaymentTask delayTask) {
		// Posted to the main-looper handler, so pay must already have run. It reports success for
		// the delayed order, then queues a props purchase for that order's PaymentInfo using the
		// current activity field.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				tenPayNotify.onSuccess(delayTask.getCpOrderId(),
						delayTask.getResult());
				QuickActionManager.getManager().addTask(
						new TencentBuypropsTask(activity, delayTask.getPaymentInfo()));
				
			}
		});
		
	}

	public Handler getHandler() {
		return handler;
	}

}
