// Stand-in for the host SDK that loads this adapter: it keeps the game's notifiers.
package com.quicksdk;

import com.quicksdk.entity.UserInfo;

public class QuickSDK {
	public interface InitNotifier {
		void onSuccess();
		void onFailed(String message, String trace);
	}

	public interface ExitNotifier {
		void onSuccess();
	}

	public interface LoginNotifier {
		void onSuccess(UserInfo userInfo);
		void onFailed(String message, String trace);
	}

	public interface PayNotifier {
		void onSuccess(String sdkOrderID, String cpOrderID);
		void onCancel(String cpOrderID);
		void onFailed(String cpOrderID, String message, String trace);
	}

	private static final QuickSDK INSTANCE = new QuickSDK();
	private InitNotifier initNotifier;
	private ExitNotifier exitNotifier;
	private LoginNotifier loginNotifier;
	private PayNotifier payNotifier;

	public static QuickSDK getInstance() {
		return INSTANCE;
	}

	public InitNotifier getInitNotifier() {
		return initNotifier;
	}

	public void setInitNotifier(InitNotifier initNotifier) {
		this.initNotifier = initNotifier;
	}

	public ExitNotifier getExitNotifier() {
		return exitNotifier;
	}

	public void setExitNotifier(ExitNotifier exitNotifier) {
		this.exitNotifier = exitNotifier;
	}

	public LoginNotifier getLoginNotifier() {
		return loginNotifier;
	}

	public void setLoginNotifier(LoginNotifier loginNotifier) {
		this.loginNotifier = loginNotifier;
	}

	public PayNotifier getPayNotifier() {
		return payNotifier;
	}

	public void setPayNotifier(PayNotifier payNotifier) {
		this.payNotifier = payNotifier;
	}
}
