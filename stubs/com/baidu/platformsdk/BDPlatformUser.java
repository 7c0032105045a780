/* Stand-in for the Baidu platform SDK's signed-in user, a sign-in service that is not rebuilt. */
package com.baidu.platformsdk;

public class BDPlatformUser {
	private final String uid;
	private final String accessToken;

	public BDPlatformUser(String uid, String accessToken) {
		this.uid = uid;
		this.accessToken = accessToken;
	}

	public String getUid() {
		return uid;
	}

	public String getBaiduBDUSS() {
		return "";
	}

	public String getBaiduOAuthUid() {
		return uid;
	}

	public String getBaiduOAuthAccessToken() {
		return accessToken;
	}

	public String getDisplayName() {
		return uid;
	}
}
