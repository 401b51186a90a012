/*
 * Every caller shares MANAGER's single worker thread. Tasks therefore run strictly in the order
 * they were added, and a slow network request holds up every task queued after it.
 */
package com.quicksdk.apiadapter.tencent.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the payment tasks one after another, off the main thread.
 */
public class QuickActionManager {
	private static final QuickActionManager MANAGER = new QuickActionManager();
	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static QuickActionManager getManager() {
		return MANAGER;
	}

	public void addTask(Runnable task) {
		executor.execute(task);
	}
}
