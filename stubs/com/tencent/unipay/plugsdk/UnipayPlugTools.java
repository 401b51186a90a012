// Stand-in for Tencent's billing SDK (Unipay): its environment tools; they change nothing here.
package com.tencent.unipay.plugsdk;

import android.content.Context;

public class UnipayPlugTools {
	public UnipayPlugTools(Context context) {
	}

	public void setUrlForTest() {
	}
}
