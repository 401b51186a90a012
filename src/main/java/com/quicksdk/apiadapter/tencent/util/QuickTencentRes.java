/*
 * Each public method fixes a resource type, and getIdentifier looks the name up in the running
 * app's package. A resource is therefore found only if the host app ships it under that name.
 */
package com.quicksdk.apiadapter.tencent.util;

import android.content.Context;

/**
 * The ids of the adapter's resources by name; 0 when there is none.
 */
public class QuickTencentRes {

	public static int getStyle(Context context, String name) {
		return getIdentifier(context, "style", name);
	}

	public static int getLayout(Context context, String name) {
		return getIdentifier(context, "layout", name);
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, "id", name);
	}

	public static int getString(Context context, String name) {
		return getIdentifier(context, "string", name);
	}

	private static int getIdentifier(Context context, String type, String name) {
		// Name-based lookup through Resources.getIdentifier; an unknown name or wrong type gives
		// 0, not an exception.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
