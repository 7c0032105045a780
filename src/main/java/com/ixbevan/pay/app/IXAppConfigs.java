/*
 * Compile-time settings for the Baidu pay channel, exposed only through static getters that return
 * the constants as stored. SdkManager reads the Baidu app id, key and orientation when it builds
 * BDGameSDKSetting in initGame, and reads the pay channel when it registers stats.
 */
package com.ixbevan.pay.app;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDKSetting;

public class IXAppConfigs {
	/**
	 * Decimal digits joined from several literals at compile time; getIxbevanModulus returns the
	 * whole string, and nothing in this class parses it.
	 */
	private static final String IXBEVAN_MODULUS = ""
			+ "93507255744670875909084748601583365006168544055728863876783127359"
			+ "87077578251888480516435618059103569946480730456660684140398109258"
			+ "82032755648607861263377982131976932260834185807731117837514625839"
			+ "39498457624862992875505356728903517868345679158171339602442624189"
			+ "581180202429670096134599819072664092774772778779";
	private static final String IXBEVAN_PUBEXP = "65537";
	private static final boolean IXBEVAN_IS_CHANNEL_SPLASH_FIRST = false; // 是否渠道启动画面优先(false为SDK优先)
	private static final String IXBEVAN_SPLASH_COUNT = "0"; // SDK启动画面的显示次数.
	private static final int IXBEVAN_CHANNEL_SPLASH_BGCOLOR = 0;
	/**
	 * Sent as the pay channel to AStatAgent.setpaySdkInfo in SdkManager.initStat.
	 */
	private final static String IX_PAY_CHANNEL = "baidu"; // 购买渠道类型
	private final static String IX_CHANNEL_SDK_VER = "3.7.2"; // 渠道的SDK版本.
	private final static String IX_GAME_LAUNCHER_ACTIVITY_NAME = ""; // 游戏的入口Activity

	private final static String BAIDU_APPKEY = "YOUR_BAIDU_APP_KEY"; // 百度分配的
	/**
	 * SdkManager.initGame runs this through Integer.parseInt, so it must stay a decimal int string
	 * or initGame throws NumberFormatException.
	 */
	private final static String BAIDU_APPID = "0"; // 百度分配的
	/**
	 * Passed to BDGameSDKSetting.setOrientation in SdkManager.initGame.
	 */
	private final static BDGameSDKSetting.Orientation BAIDU_SCREEN_ORIENTATION = BDGameSDKSetting.Orientation. LANDSCAPE;

	public static boolean getIxbevanIsChannelSplashFirst() {
		return IXBEVAN_IS_CHANNEL_SPLASH_FIRST;
	}

	/**
	 * Parsed on every call. IXBEVAN_SPLASH_COUNT must stay a decimal int string, or this throws
	 * NumberFormatException.
	 */
	public static int getIxbevanSplashCount() {
		return Integer.parseInt(IXBEVAN_SPLASH_COUNT);
	}

	/**
	 * Returned as an int with no parsing, unlike the splash count.
	 */
	static public int getIxbevanChannelSplashBGColor() {
		return IXBEVAN_CHANNEL_SPLASH_BGCOLOR;
	}

	public static String getIxbevanModulus() {
		return IXBEVAN_MODULUS;
	}

	public static String getIxbevanPubexp() {
		return IXBEVAN_PUBEXP;
	}

	public static String getIxbevanPayChannel() {
		return IX_PAY_CHANNEL;
	}
 
	public static String getIxbevanChannelSdkVersion() {
		return IX_CHANNEL_SDK_VER;
	}
	
	public static String getIxbevanGameLauncherActivityName() {
		return IX_GAME_LAUNCHER_ACTIVITY_NAME;
	}

	
	public static String getBaiduAppId() {
		return BAIDU_APPID;
	}
	
	public static String getBaiduAppKey() {
		return BAIDU_APPKEY;
	}
	
	public static BDGameSDKSetting.Orientation getBaiduScreenOrientation() {
		return BAIDU_SCREEN_ORIENTATION;
	}

	public static void initPushAgent(Activity activity) {
	}
}
