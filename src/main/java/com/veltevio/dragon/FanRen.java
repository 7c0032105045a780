/*
 * Main Cocos2d-x game activity that bridges the game engine and the IXProxy channel SDK. Each
 * lifecycle override forwards its event to IXProxy.extFunc under a matching event code. Engine
 * requests for login, logout, purchase, exit and role reporting become IXProxy calls. Results go
 * back to the engine through JNIDelegateProxy callbacks posted with Cocos2dxHelper.runOnGLThread.
 * invokeLog caches the role data in fields, and setPlayerExtData then packs it for the SDK.
 */
package com.veltevio.dragon;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.veltevio.dragon.constant.Constant;
import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.JNIDelegateProxy;
import com.veltevio.flplatform.util.LogUtil;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXExitListener;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FanRen extends Cocos2dxActivity implements View.OnClickListener{
	
	/**
	 * Channel user id of the current session. An empty value means no one has logged in yet;
	 * otherwise onLoginSuccess compares each new login against it.
	 */
	String nowUserId = "" ;
	
	/**
	 * Role fields filled by invokeLog and read by setPlayerExtData.
	 */
	private String userId = "" ;
	private String userName = "" ;
	private int playerLevel = 0 ;
	private int createSerTime = 0 ;
	private int levelChangeTime = 0 ;
	private int balance = 0 ;
	private int vipLevel = 0 ;
	private int serverId = 0 ;
	private String serverName = "" ;
	private String partyName = "" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mUserActionListener is already set here even though it is declared lower down, because
		// field initializers run before onCreate.
		IXProxy.getInstance().setUserActionListener(mUserActionListener);
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_CREATE, null);
	}
	
	/**
	 * Each lifecycle override calls super first, then forwards the event to IXProxy with its own
	 * event code and no payload.
	 */
	protected void onStart() {
		super.onStart();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_START, null);
	}
	
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_NEW_INTENT, intent);
	}
	
	protected void onRestart() {
		super.onRestart();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_RESTART, null);
	}
	

	protected void onResume() {
		super.onResume();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_RESUME, null);
	}
	
	protected void onPause() {
		super.onPause();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_PAUSE, null);
	}

	protected void onStop() {
		super.onStop();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_STOP, null);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_DESTROY, null);
	}
	
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The focus state travels as the "ixbevan_hasFocus" extra, since extFunc takes only an
		// Intent.
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_WINDOW_FOCUS_CHANGED,
				new Intent().putExtra("ixbevan_hasFocus", hasFocus));
	}
	
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_CONFIGURATION_CHANGED, null);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result Intent is replaced so that the request and result codes can still be
		// attached as extras.
		if (data == null)
			data = new Intent();
		data.putExtra("ixbevan_requestCode", requestCode);
		data.putExtra("ixbevan_resultCode", resultCode);
		IXProxy.getInstance().extFunc(this, null, IXProxy.EXT_ON_ACTIVITY_RESULT, data);
	}
	
	@Override
	protected void onSetConfig() {
		LogUtil.log("onSetConfig");
		Config.GLOBAL_DEBUG_FLAG = Constant.GLOBAL_DEBUG_FLAG;
		Config.CURRENT_PATH = Constant.CURRENT_PATH;
		Config.PLATFORM = Constant.PLATFORM;
		Config.AGENT_CODE = Constant.AGENT_CODE;
	}
	
	

	@Override
	public void onGoLogin() {
		LogUtil.log(" starsClound 调用登录接口 onGoLogin ");
		// The result is not returned here; onLoginSuccess or onLoginFail in mUserActionListener
		// handle it.
		IXProxy.getInstance().login(FanRen.this);
	}

	@Override
	public void onGoLogout() {
		LogUtil.log(" starsClound 调用登出接口 onGoLogout ");
		IXProxy.getInstance().logout(FanRen.this);
	}

	@Override
	public void onGoSwitchUser() {
	}

	@Override
	public void onGoPurchase(String param) {
		try {
			// Expects a JSON object with itemPrice, orderId, payType and serverId; optString turns
			// a missing key into an empty string.
			JSONObject json = new JSONObject(param);
			String itemPrice = json.optString("itemPrice");
			String orderId = json.optString("orderId");
			String payType = json.optString("payType");
			String serverId = json.optString("serverId");

			// Quantity and price both scale itemPrice: "6" gives quantity 60 and price 600. A
			// non-numeric or empty itemPrice throws NumberFormatException, which the catch below
			// logs, and pay is never called.
			int quantity = Integer.parseInt(itemPrice) * 10;
			int price = Integer.parseInt(itemPrice) * 100;
			String productName = "钻石";
			// payType "1" and "2" select the two card product names; any other value keeps the
			// default name.
			if (payType.equals("1")) {
				productName = "月卡";
			} else if (payType.equals("2")) {
				productName = "大月卡";
			}
			String payType_str = IXProxy.getInstance().getPayChannel(this);
			// 除以下渠道外,购买月卡时数量修正为1
			if (!payType_str.equals("pyw")
					&& !payType_str.equals("tencent")
					&& !payType_str.equals("shandou")
					&& !payType_str.equals("shoumeng")
					&& !payType_str.equals("pingan")
					&& !payType_str.equals("youmi")
					&& !payType_str.equals("kaopu") 
					&& !payType_str.equals("2yl")
					&& !payType_str.equals("mjzy")
					&& !payType_str.equals("mzyw")
					&& (payType.equals("1") || payType.equals("2"))) {
				// For example, itemPrice "30" with payType "1" on an unlisted channel gives
				// quantity 1 at price 3000, instead of 300.
				quantity = 1;
			}
			// The outcome goes to mPayListener, which only logs it, so the engine gets no purchase
			// callback from this class.
			IXProxy.getInstance().pay(this,
					orderId, productName, quantity, price, serverId, null,
					mPayListener);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onShowTool(String url) {
	}

	
	@Override
	public void invokeLog(String messageInfo) {
		try {
			JSONObject json_GetRole = new JSONObject(messageInfo);
			// getString and getInt throw JSONException on a missing or mistyped key. Fields
			// assigned before that point keep their new values, the rest keep their old ones, and
			// setPlayerExtData is not called.
			String sdkName = json_GetRole.getString("sdkName");
			// Only messages whose sdkName equals this build's AGENT_CODE are handled; all others
			// are ignored.
			if (sdkName.equals(Constant.AGENT_CODE)) {
				// Both the role name and the role id are taken from playerId.
				userName = json_GetRole.getString("playerId");
				userId = json_GetRole.getString("playerId");
				playerLevel = json_GetRole.getInt("playerLevel");
				createSerTime = json_GetRole.getInt("createTime");
				levelChangeTime = json_GetRole.getInt("levelChangeTime");
				balance = json_GetRole.getInt("magicStone");
				vipLevel = json_GetRole.getInt("vipLevel");
				serverId = json_GetRole.getInt("serverId");
				serverName = json_GetRole.getString("serverName") ;
				partyName = json_GetRole.getString("partyName") ;
				int extType = json_GetRole.getInt("extType");
				LogUtil.log(Constant.AGENT_CODE + " setPlayerExtData " + extType);
				LogUtil.log("我在这里 嘿嘿======== " + userId);
				setPlayerExtData(extType);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// Does not call super, so the base activity's default back handling does not run; only the
		// log line is written.
		LogUtil.log(" starsClound 返回按钮 onBackPressed ");
	}

	@Override
	public void onExitGame() {
		LogUtil.log(" starsClound 返回按钮 onExitGame ");
		IXProxy.getInstance().destroy(FanRen.this);
	}

	@Override
	public boolean onExitGameDialog() {
		LogUtil.log(" starsClound 返回按钮 onExitGameDialog ");
		// Sends the back-press event to IXProxy, then starts its exit flow. The method returns
		// true without waiting for the exit listener.
		IXProxy.getInstance().extFunc(this, null,
				IXProxy.EXT_ON_BACK_PRESSED, null);
		IXProxy.getInstance().exit(this, new IXExitListener() {
			@Override
			public void onExit(Activity activity, boolean showGameExitUI) {
				// If the SDK leaves the exit UI to the game, the engine is told on the GL thread.
				// Otherwise the SDK is destroyed and the game exits at once.
				if (showGameExitUI) {
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JNIDelegateProxy.exitGameDialogCallback();
						}
					});
				} else {
					IXProxy.getInstance().destroy(FanRen.this); // 退出SDK
					ChuKongSDK.getInstance().JNI_exitGame(); // 真正退出游戏
				}
			}
		});
		return true;
	}

	@Override
	public void onAgentUpdate() {
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.update_not_need), Toast.LENGTH_LONG).show();
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JNIDelegateProxy.agentUpdateCallback("0");  //字符串0为无需处理
			}
		});
	}
	
	@Override
	public void onClick(View v) {
	}

	/**
	 * Receives login and logout results from IXProxy; it is registered in onCreate.
	 */
	private IXUserActionListener mUserActionListener = new IXUserActionListener() {
		@Override
		public void onLoginSuccess(IXUser user) {
			LogUtil.log(" starsClound 登陆成功 onLoginSuccess");
			// 登陆成功需保存，并上传 channelUserId,
			if (!nowUserId.isEmpty() && !nowUserId.equals(user.getChannelUserId())) {
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						nowUserId = "" ;
						JNIDelegateProxy.logoutCallback();
					}
				});
			} else {
				nowUserId = user.getChannelUserId();
				JSONObject jo = new JSONObject();
				try {
					// username and suid both carry the channel user id, and targetServerId carries
					// the pay channel, not a server id.
					jo.put("username", user.getChannelUserId());
					jo.put("suid", user.getChannelUserId());
					jo.put("targetServerId",user.getPayChannel());
					jo.put("verifyToken", user.getIXToken());
					jo.put("timestamp",user.getIXTime());
					jo.put("signStr", user.getIXSign());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				final String temp = jo.toString() ;
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JNIDelegateProxy.loginCallback(temp);
					}
				});
			}
		}

		@Override
		public void onLoginFail(String result) {
			LogUtil.log(" starsClound 登陆失败 onLoginFail " + result
					+ "  重新调用onGoLogin登陆接口");
			// Each failure starts a new login at once, with no limit on retries.
			onGoLogin();
		}

		@Override
		public void onLogout() {
			LogUtil.log(" starsClound 登出成功 onLogout ");
		}
	};
	private IXPayListener mPayListener = new IXPayListener() {

		@Override
		public void onSuccess(IXPayResult result) {
			LogUtil.log(" starsClound 支付成功 onSuccess ");
		}

		@Override
		public void onPending(IXPayResult result) {
			LogUtil.log(" starsClound 支付进行中 onPending ");
		}

		@Override
		public void onFail(String result) {
			LogUtil.log(" starsClound 支付失败 onFail ");
		}

	};

	private void setPlayerExtData(int EVENT) {
		// Packs the cached role fields under ixbevan_ keys; the two times are widened from int to
		// long by putLong.
		Bundle mPlayerData = new Bundle();
		
		mPlayerData.putString("ixbevan_roleId", userId);
		mPlayerData.putString("ixbevan_roleName", userName);
		mPlayerData.putInt("ixbevan_roleLevel", playerLevel);
		mPlayerData.putLong("ixbevan_roleCreateTime", createSerTime);
		mPlayerData.putLong("ixbevan_roleLevelUpTime", levelChangeTime);
		mPlayerData.putInt("ixbevan_balance", balance);
		mPlayerData.putInt("ixbevan_vipLevel", vipLevel);
		mPlayerData.putInt("ixbevan_serverId", serverId);
		mPlayerData.putString("ixbevan_serverName", serverName);
		mPlayerData.putString("ixbevan_partyName", partyName);
		// EVENT is the extType read in invokeLog, and it selects the IXProxy event that receives
		// the role data.
		IXProxy.getInstance().extFunc(FanRen.this, null, EVENT, new Intent().putExtras(mPlayerData));
	}
}
