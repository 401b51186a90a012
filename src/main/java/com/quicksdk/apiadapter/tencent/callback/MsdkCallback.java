/*
 * Turns each MSDK login result into a QuickSDK login callback. It first closes ActivityAdapter's
 * progress dialog. For a successful login it records the platform in SdkAdapter.platformType. It
 * then reports a failure with the result's desc, or a success with a UserInfo built from the open
 * id and that platform's token.
 */
package com.quicksdk.apiadapter.tencent.callback;

import android.app.Activity;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.tencent.ActivityAdapter;
import com.quicksdk.apiadapter.tencent.SdkAdapter;
import com.quicksdk.entity.UserInfo;
import com.tencent.msdk.WeGame;
import com.tencent.msdk.api.LoginRet;
import com.tencent.msdk.api.WGPlatformObserver;

/**
 * MSDK's observer: hands each login to QuickSDK's login notifier, when the game set one.
 */
public class MsdkCallback implements WGPlatformObserver {

	public MsdkCallback(Activity activity) {
	}

	@Override
	public void OnLoginNotify(LoginRet ret) {
		ActivityAdapter.getInstance().dismissProgressDialog();
		QuickSDK.LoginNotifier notifier = QuickSDK.getInstance().getLoginNotifier();
		// This runs before the notifier check, so the platform is recorded even when the game has
		// set no login notifier.
		if (ret.flag == 0) {
			SdkAdapter.platformType = ret.platform;
		}
		if (notifier != null && ret.flag != 0) {
			notifier.onFailed(ret.desc, ret.desc);
		} else if (notifier != null) {
			UserInfo user = new UserInfo();
			user.setUID(ret.open_id);
			// Token types: 3 is WeChat's access token, 1 QQ's.
			user.setToken(ret.getTokenByType(ret.platform == WeGame.WXPLATID ? 3 : 1));
			notifier.onSuccess(user);
		}
	}
}
