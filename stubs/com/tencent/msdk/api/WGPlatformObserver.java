// Stand-in for Tencent's sign-in SDK (MSDK): the observer that gets the login results.
package com.tencent.msdk.api;

public interface WGPlatformObserver {
	void OnLoginNotify(LoginRet ret);
}
