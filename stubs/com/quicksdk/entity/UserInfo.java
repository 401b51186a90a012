// Stand-in for the host SDK's user: the channel's user id and token.
package com.quicksdk.entity;

public class UserInfo {
	private String UID;
	private String token;

	public String getUID() {
		return UID;
	}

	public void setUID(String UID) {
		this.UID = UID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
