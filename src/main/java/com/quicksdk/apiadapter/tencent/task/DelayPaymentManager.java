/*
 * Schedules the next check of a delayed order. After 30 seconds on PayAdapter's handler, the task
 * is queued on QuickActionManager's single worker, so the network query itself runs off the
 * handler's thread.
 */
package com.quicksdk.apiadapter.tencent.task;

import com.quicksdk.apiadapter.tencent.PayAdapter;

/**
 * Hands a delayed order to QuickActionManager to check its balance again after 30 s.
 */
public class DelayPaymentManager {
	private static final DelayPaymentManager INSTANCE = new DelayPaymentManager();

	public static DelayPaymentManager getInstance() {
		return INSTANCE;
	}

	public void addTask(DelayPaymentTask task) {
		PayAdapter.getInstance().getHandler().postDelayed(
				() -> QuickActionManager.getManager().addTask(task), 30 * 1000);
	}
}
