/*
 * Stand-in for the Baidu game SDK's internal session holder (an obfuscated class of that SDK): it
 * gives the user the BDGameSDK stand-in has signed in, or null.
 */
package com.baidu.bdgame.sdk.obf;

import android.content.Context;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.platformsdk.BDPlatformUser;

public class k {
	private static final k instance = new k();

	public static k a() {
		return instance;
	}

	public BDPlatformUser g(Context context) {
		return BDGameSDK.isLogined() ? new BDPlatformUser(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken()) : null;
	}
}
