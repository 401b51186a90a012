/*
 * Reuses AdapterTest's setup and helpers the way a host app would use the adapter. It prints the
 * first pay dialog's message, then exits. Unlike AdapterTest, it asserts nothing and has no
 * teardown.
 */
package com.quicksdk.apiadapter.tencent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: AdapterTest.start does the host's part; then a QQ login, one payment and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	@Test
	public void run() throws Exception {
		AdapterTest host = new AdapterTest();
		host.start();
		host.pay("example-order", 6.0);
		System.out.println("pay dialog: " + AdapterTest.message(AdapterTest.awaitDialog()));
		SdkAdapter.getInstance().exit(host.activity);
	}
}
