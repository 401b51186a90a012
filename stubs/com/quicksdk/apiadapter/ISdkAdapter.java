// Stand-in for the host SDK's channel interface that SdkAdapter implements.
package com.quicksdk.apiadapter;

import android.app.Activity;

public interface ISdkAdapter {
	String getChannelSdkVersion();
	String getSdkSubVersion();
	void init(Activity activity);
	void checkUpdate(Activity activity);
	boolean isShowExitDialog();
	void exit(Activity activity);
}
