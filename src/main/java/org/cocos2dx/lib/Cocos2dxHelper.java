package org.cocos2dx.lib;

import android.content.Context;

/**
 * Static helpers the platform layer calls from any thread.
 */
public class Cocos2dxHelper {
	/**
	 * The preference file the engine's UserDefault writes.
	 */
	private static final String PREFS_NAME = "Cocos2dxPrefsFile";

	public static void runOnGLThread(Runnable runnable) {
		// Every helper goes through sContext, so a call before the activity's onCreate throws
		// NullPointerException.
		Cocos2dxActivity.sContext.runOnGLThread(runnable);
	}

	public static boolean getBoolForKey(String key, boolean defaultValue) {
		return Cocos2dxActivity.sContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(key, defaultValue);
	}

	public static int getUid() {
		return Cocos2dxActivity.sContext.getApplicationInfo().uid;
	}

	public static String getCocos2dxPackageName() {
		return Cocos2dxActivity.sContext.getApplicationInfo().packageName;
	}
}
