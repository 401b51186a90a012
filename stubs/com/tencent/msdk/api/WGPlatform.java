// Stand-in for Tencent's sign-in SDK (MSDK): it keeps the login in a platform's intent (extras
// platform, open_id, pf, pf_key, token_N for token type N) as the local login record and hands
// logins to the observer. Lifecycle calls change nothing.
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;

public class WGPlatform {
	private static Activity activity;
	private static MsdkBaseInfo baseInfo;
	private static WGPlatformObserver observer;
	private static Intent login;

	public static boolean IsDifferentActivity(Activity current) {
		return activity != null && activity != current && !activity.isFinishing();
	}

	public static void Initialized(Activity current, MsdkBaseInfo info) {
		activity = current;
		baseInfo = info;
	}

	public static MsdkBaseInfo getBaseInfo() {
		return baseInfo;
	}

	/**
	 * The permissions argument is ignored in this stub, unlike MSDK, where WGSetPermission sets
	 * which QQ authorization permissions a login asks for.
	 */
	public static void WGSetPermission(int permissions) {
	}

	public static void WGSetObserver(WGPlatformObserver platformObserver) {
		observer = platformObserver;
	}

	public static boolean wakeUpFromHall(Intent intent) {
		return intent != null && intent.getBooleanExtra("from_hall", false);
	}

	public static void handleCallback(Intent intent) {
		if (intent != null && intent.hasExtra("open_id")) {
			login = intent;
			WGLoginWithLocalInfo();
		}
	}

	public static void WGLoginWithLocalInfo() {
		LoginRet ret = new LoginRet();
		ret.desc = "no local login";
		WGGetLoginRecord(ret);
		observer.OnLoginNotify(ret);
	}

	public static int WGGetLoginRecord(LoginRet ret) {
		if (login != null) {
			ret.flag = 0;
			ret.desc = "";
			ret.platform = login.getIntExtra("platform", 0);
			ret.open_id = login.getStringExtra("open_id");
			ret.pf = login.getStringExtra("pf");
			ret.pf_key = login.getStringExtra("pf_key");
			for (int type = 1; type <= 5; type++) {
				ret.tokens.put(type, login.getStringExtra("token_" + type));
			}
		}
		return ret.platform;
	}

	public static String WGGetPf(String gameCustomInfo) {
		return login == null ? "" : login.getStringExtra("pf");
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onRestart() {
	}

	public static void onStop() {
	}

	public static void onDestory(Activity current) {
	}
}
