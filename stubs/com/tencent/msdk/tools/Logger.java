// Stand-in for Tencent's sign-in SDK (MSDK): its logger, written to android.util.Log.
package com.tencent.msdk.tools;

import android.util.Log;

import java.util.Arrays;

public class Logger {
	public static void d(Object... message) {
		Log.d("WeGame", Arrays.toString(message));
	}
}
