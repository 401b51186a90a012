/*
 * Sets up WGPlatform for a singleton adapter. init stores the Activity and finishes it at once if
 * WGPlatform reports a duplicate game activity. Otherwise it builds MsdkBaseInfo from AppConfig
 * keys, registers MsdkCallback as the observer and hands the launch intent to handleCallback. The
 * outcome goes to QuickSDK's init notifier when one is set. showUpdateDialog builds a
 * non-cancelable dialog from layout resources on the stored Activity, so it relies on init having
 * run.
 */
package com.quicksdk.apiadapter.tencent;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.ISdkAdapter;
import com.quicksdk.apiadapter.tencent.callback.MsdkCallback;
import com.quicksdk.apiadapter.tencent.util.QuickTencentRes;
import com.quicksdk.utility.AppConfig;
import com.tencent.msdk.api.MsdkBaseInfo;
import com.tencent.msdk.api.WGPlatform;
import com.tencent.msdk.consts.EPlatform;
import com.tencent.msdk.tools.Logger;

public class SdkAdapter implements ISdkAdapter {

	/**
	 * Serves both as the log tag and as the first argument of the init failure callback.
	 */
	private static String tag = "quicksdk.apiadapter.tencent";
	public static int platformType = EPlatform.ePlatform_None.val();
	Activity activity;
	AlertDialog updateDialog;

	public static SdkAdapter getInstance() {
		return AdapterHolder.INSTANCE;
	}

	@Override
	public String getChannelSdkVersion() {
		return "2.8.1";
	}

	@Override
	public String getSdkSubVersion() {
		return "0.0.1";
	}

	@Override
	public void init(Activity activity) {
		try {
			this.activity = activity;

			if (AppConfig.getInstance().getDebugMode()) {
				Log.d(tag, "init");
			}

			// This return leaves the method at once: neither init notifier is called and
			// checkUpdate is skipped.
			if (WGPlatform.IsDifferentActivity(activity)) {
				Logger.d("Warning!Reduplicate game activity was detected."
						+ "Activity will finish immediately.");
				activity.finish();
				return;
			}

			MsdkBaseInfo baseInfo = new MsdkBaseInfo();

			baseInfo.qqAppId = AppConfig.getInstance().getConfigValue(
					"channel_qq_appid");
			baseInfo.qqAppKey = AppConfig.getInstance().getConfigValue(
					"channel_qq_appkey");
			baseInfo.wxAppId = AppConfig.getInstance().getConfigValue(
					"channel_wx_appid");
			baseInfo.msdkKey = AppConfig.getInstance().getConfigValue(
					"channel_msdk_key");
			// The offer id reuses the QQ app id key, the same value buyGameCoin sets on the
			// payment plugin.
			baseInfo.offerId = AppConfig.getInstance().getConfigValue(
					"channel_qq_appid");
			WGPlatform.Initialized(activity, baseInfo);
			WGPlatform.WGSetPermission(16777215);
			// The observer is registered before the launch intent is processed, so it is already
			// in place for handleCallback.
			WGPlatform.WGSetObserver(new MsdkCallback(activity));
			if (WGPlatform.wakeUpFromHall(activity.getIntent())) {
				Logger.d("LoginPlatform is Hall");
				Logger.d(activity.getIntent());
				WGPlatform.handleCallback(activity.getIntent());
			} else {
				Logger.d("LoginPlatform is not Hall");
				Logger.d(activity.getIntent());
				WGPlatform.handleCallback(activity.getIntent());
			}
			if(QuickSDK.getInstance().getInitNotifier() != null){
				QuickSDK.getInstance().getInitNotifier().onSuccess();
			}
		} catch (Exception e) {
			if(QuickSDK.getInstance().getInitNotifier() != null){
				QuickSDK.getInstance().getInitNotifier().onFailed(tag, "unkown error,init error");
			}
		}
		// Runs after both the success and failure paths, though not after the duplicate-activity
		// return; it has an empty body here.
		checkUpdate(activity);
	}

	@Override
	public void checkUpdate(Activity activity) {
	}

	public void showUpdateDialog(long newAPKSize, String updateContent,
			long patchSize, int updateMethod, String newFeature,
			int isshow) {
		// An isshow of 0 shows nothing; any other value builds and shows the dialog.
		if (isshow != 0) {
			updateDialog = new AlertDialog.Builder(activity,
					QuickTencentRes.getStyle(activity, "QuickTencentDialogStyle"))
					.create();

			View view = activity.getLayoutInflater().inflate(QuickTencentRes.getLayout(activity,
					"quick_tencent_updatedialog"), null);

			TextView txt_content = view.findViewById(QuickTencentRes
					.getId(activity, "quick_tencent_txt_update_content"));
			Button btn_sml_update = view
					.findViewById(QuickTencentRes.getId(activity,
							"quick_tencent_smallSizeUpdate"));
			Button btn_full_update = view
					.findViewById(QuickTencentRes.getId(activity,
							"quick_tencent_fullSizeUpdate"));
			txt_content.setText(updateContent);
			// Sizes are shown in MB
			btn_sml_update.setText(String.format("%s%s%.1f%s", activity
					.getString(QuickTencentRes.getString(activity,
							"quick_tencent_patch_update")), "(",
					(double) patchSize / (1024 * 1024), ")"));

			btn_sml_update.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					updateDialog.dismiss();

				}
			});
			// Uses the same format as the patch button; e.g. newAPKSize 15728640 bytes gives 15.0,
			// shown as the label followed by "(15.0)".
			btn_full_update.setText(String.format("%s%s%.1f%s", activity
					.getString(QuickTencentRes.getString(activity,
							"quick_tencent_full_update")), "(",
					(double) newAPKSize / (1024 * 1024), ")"));
			btn_full_update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					updateDialog.dismiss();

				}
			});
			// Back presses do not close it, so the two buttons, which each only dismiss it, are
			// the way out.
			updateDialog.setCancelable(false);
			updateDialog.show();
			// After show: an AlertDialog lays out its own content when it is first shown.
			updateDialog.setContentView(view);
		} 
	}

	@Override
	public boolean isShowExitDialog() {
		return false;
	}

	@Override
	public void exit(Activity activity) {
		// Exit reports success at once when a notifier is set, and does nothing more.
		if (QuickSDK.getInstance().getExitNotifier() != null) {
			QuickSDK.getInstance().getExitNotifier().onSuccess();
		}
	}

	public Activity getActivity() {
		return this.activity;
	}

	/**
	 * Holder idiom: class loading creates the single instance the first time getInstance is
	 * called.
	 */
	private static class AdapterHolder {
		private final static SdkAdapter INSTANCE = new SdkAdapter();
	}

}
