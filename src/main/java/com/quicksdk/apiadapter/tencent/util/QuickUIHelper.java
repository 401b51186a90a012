/*
 * Builds the payment dialogs and turns their buttons into the next payment step. After the balance
 * query, confirm leads to a purchase or a coin top-up. When bought coins are missing, the choices
 * are a re-query or a delayed order. The last dialog is the success confirmation. Each message is
 * a string resource formatted with the numbers passed in. Network work is queued on
 * QuickActionManager rather than run in the click handler.
 */
package com.quicksdk.apiadapter.tencent.util;

import android.app.Activity;
import android.app.AlertDialog;

import com.quicksdk.apiadapter.tencent.PayAdapter;
import com.quicksdk.apiadapter.tencent.payment.PaymentInfo;
import com.quicksdk.apiadapter.tencent.task.DelayPaymentTask;
import com.quicksdk.apiadapter.tencent.task.QuickActionManager;
import com.quicksdk.apiadapter.tencent.task.TencentBuypropsTask;
import com.quicksdk.apiadapter.tencent.task.TencentQueryTask;

public class QuickUIHelper {

	/** Confirm buys the props when the balance covers the price, else the shortfall in coins. */
	public static void showQueryResultView(Activity activity,
			PaymentInfo paymentInfo, int saveNum, int operationType) {
		int price = paymentInfo.getCoins();
		dialog(activity, "quick_tencent_pay_query", price, saveNum)
				.setPositiveButton(string(activity, "quick_tencent_confirm"), (dialog, which) -> {
					// For example, with a price of 60 and saveNum 75 the props are bought; with
					// saveNum 15, buyGameCoin is asked for the missing 45 coins.
					if (saveNum >= price) {
						QuickActionManager.getManager().addTask(
								new TencentBuypropsTask(activity, paymentInfo));
					} else {
						PayAdapter.getInstance().buyGameCoin(paymentInfo, activity, price - saveNum);
					}
				})
				.setNegativeButton(string(activity, "quick_tencent_cancel"), (dialog, which) ->
						PayAdapter.getInstance().getPayNotify().onCancel(
								paymentInfo.getOrderInfo().getCpOrderID()))
				.show();
	}

	/** The coins bought have not arrived: refresh queries again, later makes a delayed order. */
	public static void showCoinRefreshDialog(Activity activity,
			PaymentInfo paymentInfo, int saveNum) {
		// Refresh queues a balance query with operation 11, so its answer comes back as handler
		// message 10 with arg1 11.
		dialog(activity, "quick_tencent_coin_refresh", saveNum)
				.setPositiveButton(string(activity, "quick_tencent_refresh"), (dialog, which) ->
						QuickActionManager.getManager().addTask(new TencentQueryTask(activity, 11)))
				.setNegativeButton(string(activity, "quick_tencent_later"), (dialog, which) ->
						PayAdapter.getInstance().onNewDelayOrder(new DelayPaymentTask(paymentInfo)))
				.show();
	}

	/**
	 * onConfirm runs only from the button. Dismissing the dialog another way, such as with back,
	 * skips it.
	 */
	public static void showPayResultDialog(Activity activity, Runnable onConfirm) {
		dialog(activity, "quick_tencent_pay_success")
				.setPositiveButton(string(activity, "quick_tencent_confirm"),
						(dialog, which) -> onConfirm.run())
				.show();
	}

	/**
	 * The message resource is a format string, and args fill its placeholders in order; for
	 * example, the query message takes the price and then the balance.
	 */
	private static AlertDialog.Builder dialog(Activity activity, String message, Object... args) {
		return new AlertDialog.Builder(activity).setMessage(
				activity.getString(string(activity, message), args));
	}

	/**
	 * A missing name gives id 0, and activity.getString(0) then throws
	 * Resources.NotFoundException.
	 */
	private static int string(Activity activity, String name) {
		return QuickTencentRes.getString(activity, name);
	}
}
