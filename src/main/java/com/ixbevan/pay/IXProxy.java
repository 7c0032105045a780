/*
 * Gives calling code one process-wide entry point to the payment SDK. Each instance method
 * forwards its arguments unchanged to the IXPayDispatcher singleton and returns its result where
 * there is one. The proxy keeps no state besides its own instance, so any required call order is
 * enforced by the dispatcher, not here. The constants declare integer codes for operators,
 * extension actions and player auth states, plus string keys that share one prefix.
 */
package com.ixbevan.pay;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixbevan.pay.app.IXExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.dispatcher.IXPayDispatcher;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.pay.IXPayListener;

public class IXProxy {
	
	/**
	 * volatile makes the double-checked locking in getInstance work, because without it another
	 * thread could see a non-null reference before construction has finished.
	 */
	private static volatile IXProxy instance = null;

	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private IXProxy() {
		
	}
	
	public static IXProxy getInstance() {
		// The null check is repeated inside the lock, so two threads arriving together share one
		// instance.
		if (instance == null) {
			synchronized(IXProxy.class) {
				if (instance == null) {
					instance = new IXProxy();
				}
			}
		}
		return instance;
	}
	
	public void applicationCreate(Application app) {
		IXPayDispatcher.getInstance().applicationCreate(app);
	}
	
	public void destroy(Activity activity) {
		IXPayDispatcher.getInstance().destroy(activity);
	}
	
	public void exit(Activity activity, IXExitListener exitListener) {
		IXPayDispatcher.getInstance().exit(activity, exitListener);
	}
	
	/**
	 * action and data are forwarded unchecked, and nothing here restricts action to the EXT_ codes
	 * declared below.
	 */
	public void extFunc(Activity activity, IXExtFuncListener funcListener, int action, Intent data) {
		IXPayDispatcher.getInstance().extFunc(activity, funcListener, action, data);
	}
	
	/**
	 * Returns the dispatcher's value as is. The OPERATOR_ constants below use -1 for unknown and 0
	 * to 2 for the three named operators.
	 */
	public int getOperatorCode(Application app) {
		return IXPayDispatcher.getInstance().getOperatorCode(app);
	}
	
	public String getPayChannel(Activity activity) {
		return IXPayDispatcher.getInstance().getPayChannel(activity);
	}
	
	public void login(Activity activity) {
		IXPayDispatcher.getInstance().login(activity);
	}
	
	public void logout(Activity activity) {
		IXPayDispatcher.getInstance().logout(activity);
	}
	
	/**
	 * The order, goods, count, amount, extension and intent are passed through unchecked; any
	 * validation of count or amount happens in the dispatcher, not here.
	 */
	public void pay(Activity activity, String orderId, String goodsDesc,
			int count, int amount, String extension, Intent data, 
			IXPayListener payListener) {
		IXPayDispatcher.getInstance().pay(activity, orderId, goodsDesc, 
				count, amount, extension, data, payListener);
	}
	
	public void setUserActionListener(IXUserActionListener listener) {
		IXPayDispatcher.getInstance().setUserActionListener(listener);
	}
	
	public static final String IX_PAY_SDK_VER = "1.5";
	public static final int OPERATOR_UNKNOWN = -1;
	public static final int OPERATOR_MOBILE = 0;
	public static final int OPERATOR_UNICOM = 1;
	public static final int OPERATOR_TELECOM = 2;
	public static final String EXT_HAS_FOCUS = "ixbevan_hasFocus";
	/**
	 * Lifecycle codes run from 0 to 6 and from 10 to 14, leaving 7 to 9 unused. Each code is
	 * distinct within this group and from the 1001, 2001 and 3001 ranges below.
	 */
	public static final int EXT_ON_STOP = 0;
	public static final int EXT_ON_NEW_INTENT = 1;
	public static final int EXT_ON_RESTART = 2;
	public static final int EXT_ON_START = 3;
	public static final int EXT_ON_WINDOW_FOCUS_CHANGED = 4;
	public static final int EXT_ON_CONFIGURATION_CHANGED = 5;
	public static final int EXT_ON_BACK_PRESSED = 6;
	public static final int EXT_ON_CREATE = 10;
	public static final int EXT_ON_RESUME = 11;
	public static final int EXT_ON_PAUSE = 12;
	public static final int EXT_ON_DESTROY = 13;
	public static final int EXT_ON_ACTIVITY_RESULT = 14;
	public static final int EXT_CRM_WINDOW = 3001;
	public static final int EXT_CRM_FLOAT = 3002;
	public static final int EXT_REAL_NAME_AUTH = 2001;
	/**
	 * These keys, like EXT_HAS_FOCUS above and the player keys below, all begin with ixbevan_.
	 */
	public static final String EXT_REQUEST_CODE = "ixbevan_requestCode";
	public static final String EXT_RESULT_CODE = "ixbevan_resultCode";
	public static final String EXT_SMS_PAY = "ixbevan_smspay";
	public static final String EXT_SMS_PAY_CODE = "ixbevan_smspayCode";
	public static final int EXT_PLAYER_CREATE_ROLE = 1001;
	public static final int EXT_PLAYER_LEVEL_UP = 1002;
	public static final int EXT_PLAYER_LOGIN_GAME = 1003;
	public static final int EXT_PLAYER_EXIT_GAME = 1004;
	/**
	 * Auth status codes skip 2, and their values overlap the lifecycle codes, so they must be read
	 * as a separate set.
	 */
	public static final int EXT_PLAYER_AUTH_UNKNOWN = 0;
	public static final int EXT_PLAYER_AUTH_OK = 1;
	public static final int EXT_PLAYER_AUTH_FAIL_ONLINE_3HOUR = 3;
	public static final int EXT_PLAYER_AUTH_FAIL_ONLINE_4HOUR = 4;
	public static final int EXT_PLAYER_AUTH_FAIL_ONLINE_5HOUR = 5;
	public static final String EXT_PLAYER_SERVER_ID = "ixbevan_serverId";
	public static final String EXT_PLAYER_SERVER_NAME = "ixbevan_serverName";
	public static final String EXT_PLAYER_ROLE_ID = "ixbevan_roleId";
	public static final String EXT_PLAYER_ROLE_NAME = "ixbevan_roleName";
	public static final String EXT_PLAYER_ROLE_LEVEL = "ixbevan_roleLevel";
	public static final String EXT_PLAYER_VIP_LEVEL = "ixbevan_vipLevel";
	public static final String EXT_PLAYER_PARTY_NAME = "ixbevan_partyName";
	public static final String EXT_PLAYER_ROLE_CREATE_TIME = "ixbevan_roleCreateTime";
	public static final String EXT_PLAYER_ROLE_LEVEL_UP_TIME = "ixbevan_roleLevelUpTime";
	public static final String EXT_PLAYER_BALANCE = "ixbevan_balance";
	
}
