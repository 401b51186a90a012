// Stand-in for Tencent's sign-in SDK (MSDK): a login result; flag 0 is a successful login.
package com.tencent.msdk.api;

import java.util.HashMap;
import java.util.Map;

public class LoginRet {
	public int flag = -1;
	public int platform;
	public String desc = "", open_id = "", user_id = "", pf = "", pf_key = "";
	final Map<Integer, String> tokens = new HashMap<Integer, String>();

	public String getTokenByType(int type) {
		return tokens.get(type);
	}
}
