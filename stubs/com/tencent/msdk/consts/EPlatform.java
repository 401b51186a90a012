// Stand-in for Tencent's sign-in SDK (MSDK): the login platforms, none logged in yet.
package com.tencent.msdk.consts;

public enum EPlatform {
	ePlatform_None;

	public int val() {
		return ordinal();
	}
}
