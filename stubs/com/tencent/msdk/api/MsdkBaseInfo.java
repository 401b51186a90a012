// Stand-in for Tencent's sign-in SDK (MSDK): the app's ids and keys handed to Initialized.
package com.tencent.msdk.api;

public class MsdkBaseInfo {
	public String qqAppId;
	public String qqAppKey;
	public String wxAppId;
	public String msdkKey;
	public String offerId;
}
