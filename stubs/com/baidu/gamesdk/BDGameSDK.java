/*
 * Stand-in for the Baidu game SDK, a sign-in, billing, ad and analytics service that no registry
 * serves and that is not rebuilt. It answers init and login so the game goes on, answers every
 * payment unpaid, and records each call in calls. Its answers come on the main thread, as the
 * SDK's do. Only a test's own call of the methods marked "test" changes who logs in or what a
 * payment answers, or plays the float window's account switch and a session's expiry.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BDGameSDK {
	/** The result code of a payment that was not made. */
	public static final int PAY_UNPAID = -31;

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static int payResult = PAY_UNPAID;
	private static String loginUid = null;
	private static String accessToken = null;
	private static IResponse<Void> sessionInvalidListener;
	private static IResponse<Void> changeAccountListener;

	private static void record(String call) {
		calls.add(call);
	}

	private static <T> void answer(final IResponse<T> response, final int code, final String desc, final T extra) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				response.onResponse(code, desc, extra);
			}
		});
	}

	public static void initApplication(Application application) {
		record("initApplication");
	}

	public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
		record("init(" + setting.appId + ")");
		answer(response, 0, "", null);
	}

	public static void getAnnouncementInfo(Activity activity) {
		record("getAnnouncementInfo");
	}

	public static void setSessionInvalidListener(IResponse<Void> listener) {
		sessionInvalidListener = listener;
	}

	public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
		changeAccountListener = listener;
	}

	public static void login(IResponse<Void> response) {
		record("login");
		signIn("bd_10001");
		answer(response, 0, "", null);
	}

	private static void signIn(String uid) {
		loginUid = uid;
		accessToken = UUID.randomUUID().toString();
	}

	public static boolean isLogined() {
		return loginUid != null;
	}

	public static String getLoginUid() {
		return loginUid;
	}

	public static String getLoginAccessToken() {
		return accessToken;
	}

	public static void logout() {
		record("logout");
		loginUid = null;
		accessToken = null;
	}

	public static void showFloatView(Activity activity) {
		record("showFloatView");
	}

	public static void closeFloatView(Activity activity) {
		record("closeFloatView");
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void gameExit(Activity activity, final OnGameExitListener listener) {
		record("gameExit");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onGameExit();
			}
		});
	}

	public static void pay(PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
		record("pay(" + order + ")");
		answer(response, payResult, "", order);
	}

	/** test: what payments answer from now on. */
	public static void setPayResult(int code) {
		payResult = code;
	}

	/** test: the user switches account in the float window. */
	public static void switchAccount(String uid) {
		signIn(uid);
		answer(changeAccountListener, 0, "", null);
	}

	/** test: the session expires. */
	public static void expireSession() {
		loginUid = null;
		accessToken = null;
		answer(sessionInvalidListener, 0, "", null);
	}

	/** test: back to a fresh SDK. */
	public static void reset() {
		calls.clear();
		payResult = PAY_UNPAID;
		loginUid = null;
		accessToken = null;
	}
}
