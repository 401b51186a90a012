// Stand-in for Tencent's sign-in SDK (MSDK): the platform ids of a login.
package com.tencent.msdk;

public class WeGame {
	public static final int WXPLATID = 1;
	public static final int QQPLATID = 2;
}
