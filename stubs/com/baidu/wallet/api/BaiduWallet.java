/*
 * Stand-in for the Baidu wallet SDK's signed-in user, a sign-in service that is not rebuilt: no one
 * is signed in until a test's own call of setPassUid.
 */
package com.baidu.wallet.api;

public class BaiduWallet {
	private static BaiduWallet instance = null;
	private String passUid = "";

	public static synchronized BaiduWallet getInstance() {
		if (instance == null) {
			instance = new BaiduWallet();
		}
		return instance;
	}

	/** "" while no one is signed in. */
	public String getPassUid() {
		return passUid;
	}

	/** test: who is signed in. */
	public void setPassUid(String uid) {
		passUid = uid == null ? "" : uid;
	}
}
