// Stand-in for the host SDK's configuration: the channel values that the host puts in.
package com.quicksdk.utility;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
	private static final AppConfig INSTANCE = new AppConfig();
	private final Map<String, String> values = new HashMap<String, String>();
	private boolean debugMode;

	public static AppConfig getInstance() {
		return INSTANCE;
	}

	public String getConfigValue(String key) {
		return values.get(key);
	}

	public void setConfigValue(String key, String value) {
		values.put(key, value);
	}

	public boolean getDebugMode() {
		return debugMode;
	}

	public void setDebugMode(boolean debugMode) {
		this.debugMode = debugMode;
	}
}
