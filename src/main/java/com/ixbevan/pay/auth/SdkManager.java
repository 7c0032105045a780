/*
 * Drives the Baidu game SDK across the app and activity lifecycle. initApplication runs from the
 * Application. initGame then sets up stats, builds the SDK settings from IXAppConfigs and starts
 * the asynchronous init, whose callback sets initialized. It also registers logout and
 * session-expiry handlers and creates the ad page and analytics objects. The lifecycle methods
 * forward to those objects and skip any that initGame has not yet created, and exitGame hands exit
 * over to the SDK's flow.
 */
package com.ixbevan.pay.auth;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.app.IXExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.net.SdkUtils;
import com.ixbevan.stat.AStatAgent;

public class SdkManager {
	private ActivityAdPage adPage;
	private ActivityAnalytics analytics;

	private static volatile SdkManager instance = null;
	
	/**
	 * Reset to false when initGame starts and set true only when that init callback returns 0;
	 * isInitialized reports it.
	 */
	boolean initialized = false;

	private SdkManager() {
	}

	public static SdkManager getInstance() {
		if (instance == null) {
			synchronized (SdkManager.class) {
				if (instance == null) {
					instance = new SdkManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Uses the same init tag as initApplication and reports the configured pay channel alongside
	 * the channel from SdkUtils.
	 */
	private void initStat(final Activity activity) {
		AStatAgent.setInitType(activity, "pay", "ixbevan@3000");
		AStatAgent.setDebug(false);
		AStatAgent.setpaySdkInfo(activity, "1.5", IXAppConfigs.getIxbevanPayChannel(), SdkUtils.getChannel(activity), "ixbevan@3000");
		AStatAgent.init(activity);
	}

	public void closeFloatView(Activity activity) {
		BDGameSDK.closeFloatView(activity);
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Reports the exit to AStatAgent before the SDK flow starts; listener must be non-null because
	 * onGameExit calls it without a check.
	 */
	public void exitGame(final Activity activity, final IXExitListener listener) {
		AStatAgent.OnExit(0);
		BDGameSDK.gameExit(activity, new OnGameExitListener() {
			@Override
			public void onGameExit() {
				listener.onExit(activity, false);
			}
		});
	}

	
	/**
	 * Only requestCode 0 has an effect: it stops the ad page if initGame created one.
	 */
	public void onExtFuncResult(Activity activity, IXExtFuncListener listener, int requestCode, Intent data) {
		switch (requestCode) {
		case 0:
			if (adPage != null) {
				adPage.onStop();
			}
			break;
		default:
			break;
		}
	}
	
	public void initApplication(Application application) {
		AStatAgent.setInitType(application, "pay", "ixbevan@3000");
		BDGameSDK.initApplication(application);
	}

	public void initGame(final Activity activity) {
		initStat(activity);
		
		IXAppConfigs.initPushAgent(activity);
 
		final BDGameSDKSetting setting = new BDGameSDKSetting();
		// Throws NumberFormatException if the configured app id is not a decimal int.
		setting.setAppID(Integer.parseInt(IXAppConfigs.getBaiduAppId()));
		setting.setAppKey(IXAppConfigs.getBaiduAppKey());
		setting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		setting.setOrientation(IXAppConfigs.getBaiduScreenOrientation());

		initialized = false;
		BDGameSDK.init(activity, setting, new IResponse<Void>() {
			
			public void handleInitResult(int resultCode, String resultDesc, Void extraData) {
				switch(resultCode) {
				case 0: {
					BDGameSDK.getAnnouncementInfo(activity);
					initialized = true;
					break;
				}
				default:
					// For example, code -5 with an empty description shows "[-5]:初始化失败!" and
					// leaves initialized false.
					String msg = String.format("[%d]:%s", resultCode, TextUtils.isEmpty(resultDesc) ? "初始化失败!" : resultDesc);
					Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
					break;
				}
			}

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				handleInitResult(resultCode, resultDesc, extraData);
			}
		});

		// 设置接口注销登录的回调
		LoginManager.getInstance().registerSuspendListener();
		// 设置会话过期回调
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			
			// Result 0 clears the LoginManager session; other codes are ignored.
			public void handleSessionResult(int resultCode, String resultDesc, Void extraData) {
				switch (resultCode) {
				case 0:
					LoginManager.getInstance().clearSession();
					break;
				default:
					break;
				}
			}

			@Override
			public void onResponse(int resultCode, String resultDesc, Void extraData) {
				handleSessionResult(resultCode, resultDesc, extraData);
			}
		});

		 
		// Created right after init is requested, without waiting for its result.
		analytics = new ActivityAnalytics(activity);
		
		adPage = new ActivityAdPage(activity, new ActivityAdPage.Listener() {

			@Override
			public void onClose() {
			}
		});
	}
	
	public boolean isInitialized() {
		return initialized;
	}

	public void onResume(Activity activity) {
		// LoginManager is pointed at the resumed activity before the SDK and ad objects resume.
		LoginManager.getInstance().updateActivity(activity);
		if (adPage != null)
			adPage.onResume();
		if (analytics != null)
			analytics.onResume();
		BDGameSDK.onResume(activity);
	}

	public void onPause(final Activity activity) {
		if (adPage != null) {
			adPage.onPause();
		}
		if (analytics != null)
			analytics.onPause();
		BDGameSDK.onPause(activity);
	}

	public void onDestroy(Activity activity) {
		if (adPage != null) {
			adPage.onDestroy();
		}
	}
}
