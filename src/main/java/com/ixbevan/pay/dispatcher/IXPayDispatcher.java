/*
 * Routes a game's lifecycle, login, payment and extension calls to the SDK singletons, usually to
 * IXDjswProxy first and then SdkManager, with IXCRMProxy also told about resume, pause, destroy
 * and role data. The dispatcher is a lazily built singleton. Its only state is the Application
 * captured when EXT_ON_CREATE reaches extFunc, which procLoginData and procPayData depend on. Role
 * data arrives as Intent extras and convertPlayerData turns it into an IXUserGameData, which is
 * then stored in LoginManager or reported to CRM. pay chooses between an SMS route through
 * IXDjswProxy and the general PayManager route, and falls back to PayManager when the SMS route
 * reports an unsupported operator.
 */
package com.ixbevan.pay.dispatcher;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixbevan.crm.IXCRMProxy;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.app.IXAppConfigs;
import com.ixbevan.pay.app.IXExitListener;
import com.ixbevan.pay.app.IXExtFuncListener;
import com.ixbevan.pay.auth.LoginManager;
import com.ixbevan.pay.auth.PayManager;
import com.ixbevan.pay.auth.SdkManager;
import com.ixbevan.pay.djsw.IXDjswProxy;
import com.ixbevan.pay.login.IXUser;
import com.ixbevan.pay.login.IXUserActionListener;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.pay.pay.IXPayListener;
import com.ixbevan.pay.pay.IXPayResult;

/**
 * 支付中继转发器，单例类，所有具体计费方式都必须由IXPayDispatcher统一调度。
 */
public class IXPayDispatcher {
	/**
	 * Written only inside the synchronized block of getInstance; volatile makes the fully built
	 * object visible to threads that read it without taking the lock.
	 */
	private static volatile IXPayDispatcher instance = null;
	/**
	 * Set by extFunc on EXT_ON_CREATE and read by procLoginData and procPayData; null before then.
	 */
	private Application mApplication = null;
	
	private IXPayDispatcher(){
		
	}
	
	/**
	 * Double-checked locking: the outer null test skips the lock once the instance exists, and the
	 * inner test stops two threads that both saw null from each building one.
	 */
	public static IXPayDispatcher getInstance(){
		if(instance == null){
			synchronized(IXPayDispatcher.class){
				if (instance == null) {
					instance = new IXPayDispatcher();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 游戏集成计费代码时，需要在自己游戏的Application类里面回调此方法（在Application类的onCreate中调用此方法）
	 */
	public void applicationCreate(Application application){
		// The proxy is told before SdkManager, the same order the lifecycle cases in extFunc use.
		IXDjswProxy.getInstance().applicationCreate(application);
		SdkManager.getInstance().initApplication(application);
	}
	
	/**
	 * Never returns null: a null Intent, or one without extras, yields an empty IXUserGameData
	 * whose getters then supply defaults such as role level "1".
	 */
	public IXUserGameData convertPlayerData(Intent data){
		IXUserGameData gamePlayerData = new IXUserGameData();
		if(data != null){
			Bundle bundle = data.getExtras();
			if(bundle != null){
				String userRoleName = bundle.getString("ixbevan_roleName");
				// Two key schemes are accepted. A non-empty "ixbevan_roleName" selects the ixbevan_
				// scheme, where level, balance, VIP and server id are ints turned into strings. An
				// absent int key becomes "0", not empty, so the getters' "1" defaults never apply
				// on this path.
				if(!TextUtils.isEmpty(userRoleName)){
					gamePlayerData.setUserRoleId(bundle.getString("ixbevan_roleId"));
					gamePlayerData.setUserRoleName(userRoleName);
					gamePlayerData.setUserRoleLevel(""+bundle.getInt("ixbevan_roleLevel"));
					gamePlayerData.setUserRoleCreateTime(bundle.getLong("ixbevan_roleCreateTime"));
					gamePlayerData.setUserRoleLevelUpTime(bundle.getLong("ixbevan_roleLevelUpTime"));
					gamePlayerData.setUserBalance(""+bundle.getInt("ixbevan_balance"));
					gamePlayerData.setUserVipLevel(""+bundle.getInt("ixbevan_vipLevel"));
					gamePlayerData.setUserZoneId(""+bundle.getInt("ixbevan_serverId"));
					gamePlayerData.setUserZoneName(bundle.getString("ixbevan_serverName"));
					gamePlayerData.setUserPartyName(bundle.getString("ixbevan_partyName"));
				}else{
					// In this fallback scheme every field except the two times is read as a
					// String, and "rolename" in lower case is tried when "roleName" is empty; the
					// times are read with getInt, so a value stored as a long reads back as
					// Bundle's default 0.
					userRoleName = bundle.getString("roleName");
					if(TextUtils.isEmpty(userRoleName)){
						userRoleName = bundle.getString("rolename");
					}
					gamePlayerData.setUserRoleId(bundle.getString("roleId"));
					gamePlayerData.setUserRoleName(userRoleName);
					gamePlayerData.setUserRoleLevel(bundle.getString("roleLevel"));
					gamePlayerData.setUserBalance(bundle.getString("balance"));
					gamePlayerData.setUserVipLevel(bundle.getString("vipLevel"));
					gamePlayerData.setUserPartyName(bundle.getString("partyName"));
					gamePlayerData.setUserZoneId(bundle.getString("zoneId"));
					gamePlayerData.setUserZoneName(bundle.getString("zoneName"));
					gamePlayerData.setUserRoleCreateTime(bundle.getInt("roleCTime"));
					gamePlayerData.setUserRoleLevelUpTime(bundle.getInt("roleLevelMTime"));
				}
				Log.d("ixbevan", gamePlayerData.toString());
			}
		}
		return gamePlayerData;
	}
	
	/**
	 * 请在程序退出Activity里的onDestroy方法中回调此方法
	 */
	public void destroy(Activity activity){
		// Tears down the proxy, closes SdkManager's floating view and calls CRM's doDestroy;
		// unlike EXT_ON_DESTROY in extFunc, this path also reaches CRM.
		IXDjswProxy.getInstance().applicationDestroy(activity);
		SdkManager.getInstance().closeFloatView(activity);
		IXCRMProxy.getInstance().doDestroy();
	}
	
	/**
	 * 退出游戏
	 */
	public void exit(Activity activity, IXExitListener listener){
		SdkManager.getInstance().exitGame(activity, listener);
	}
	
	/**
	 * 执行扩展方法
	 * @param funcType 扩展方法枚举值
	 * @param params 扩展参数，如果各渠道单独对接另行指定
	 */
	public void extFunc(Activity activity, IXExtFuncListener listener, int funcType, Intent params){
		// Known lifecycle, role-data and CRM types are handled case by case; any other funcType
		// reaches both IXDjswProxy and SdkManager through the default branch.
		switch(funcType){
		case IXProxy.EXT_ON_CREATE: // 启动Activity创建
			IXDjswProxy.getInstance().launchActivityCreate(activity);
			SdkManager.getInstance().initGame(activity);
			// Kept so procLoginData and procPayData can reach the Application later. Until
			// EXT_ON_CREATE has run, those two calls do nothing.
			mApplication = activity.getApplication();
			break;
			
		case IXProxy.EXT_ON_RESUME: // Activity恢复
			IXDjswProxy.getInstance().activityResume(activity);
			SdkManager.getInstance().onResume(activity);
			IXCRMProxy.getInstance().doResume();
			break;
			
		case IXProxy.EXT_ON_PAUSE: // Activity暂停
			IXDjswProxy.getInstance().activityPause(activity);
			SdkManager.getInstance().onPause(activity);
			IXCRMProxy.getInstance().doPause();
			break;
			
		case IXProxy.EXT_ON_DESTROY: // Activity销毁
			IXDjswProxy.getInstance().activityDestroy(activity);
			SdkManager.getInstance().onDestroy(activity);
			break;
			
		case IXProxy.EXT_ON_ACTIVITY_RESULT: // Activity返回结果
			// The request and result codes travel inside params as "ixbevan_requestCode" and
			// "ixbevan_resultCode", both defaulting to 0. A null params skips result forwarding
			// entirely.
			if(params != null){
				int requestCode = params.getIntExtra("ixbevan_requestCode", 0);
				int resultCode = params.getIntExtra("ixbevan_resultCode", 0);
				IXDjswProxy.getInstance().activityResult(activity, requestCode, resultCode, params);
				SdkManager.getInstance().onActivityResult(activity, requestCode, resultCode, params);
			}
			break;
			
		// 角色数据上报
		case IXProxy.EXT_PLAYER_LEVEL_UP:
		case IXProxy.EXT_PLAYER_LOGIN_GAME:
			// params may be null here, which gives an empty data object, so the reported role
			// level falls back to "1"; CRM receives that level with an amount of 0.
			IXUserGameData gameData = convertPlayerData(params);
			if(gameData != null)
				IXCRMProxy.getInstance().sendData(activity.getApplication(), gameData.getUserRoleLevel(), 0);
			// A game login stores the data in LoginManager. A level-up instead forwards the raw
			// params to SdkManager.
			if(funcType == IXProxy.EXT_PLAYER_LOGIN_GAME){
				LoginManager.getInstance().setGameData(activity, gameData);
			}else{
				SdkManager.getInstance().onExtFuncResult(activity, listener, funcType, params);
			}
			break;
			
		// CRM相关
		case IXProxy.EXT_CRM_WINDOW:
			IXCRMProxy.getInstance().showCRMWindow(activity);
			break;
		case IXProxy.EXT_CRM_FLOAT:
			IXCRMProxy.getInstance().showCRMFloat(activity);
			break;		
		default:
			IXDjswProxy.getInstance().extFunc(activity, listener, funcType, params);
			SdkManager.getInstance().onExtFuncResult(activity, listener, funcType, params);			
			break;
		}
	}
	
    /**
     * 获取短代计费的通道 
     */  
    public int getOperatorCode(Context context){  
        TelephonyManager tm =   (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);   
        int simState = tm.getSimState(); //SIM卡的状态，默认是TelePhonyManager.SIM_STATE_UNKNOWN  
        // Only a ready SIM is inspected; any other state logs and returns OPERATOR_UNKNOWN.
        if (simState == TelephonyManager.SIM_STATE_READY) {  
            String imsi = tm.getSimOperator();  
            if(TextUtils.isEmpty(imsi)){  
                Log.d("GetOperaterCode", "Operater unknown!");  
            }         
            else{  
                // The string from getSimOperator is compared exactly against three fixed lists,
                // each mapped to one IXProxy operator constant; a code in none of them falls
                // through to the log and OPERATOR_UNKNOWN.
                if(imsi.equals("46000") || imsi.equals("46002") || imsi.equals("46007") 
                		|| imsi.equals("46020")){  
                    //中国移动  
                    return IXProxy.OPERATOR_MOBILE;  
                }  
                else if(imsi.equals("46001")|| imsi.equals("46006")){  
                    //中国联通  
                    return IXProxy.OPERATOR_UNICOM;  
                }  
                else if(imsi.equals("46003") || imsi.equals("46005") || imsi.equals("46011")){  
                    //中国电信  
                    return IXProxy.OPERATOR_TELECOM;  
                }  
	            Log.d("GetOperaterCode", "Operater unknown!");  
            }  
        }  
        else{
            Log.d("GetOperaterCode", "No sim card!");  
        }
        return IXProxy.OPERATOR_UNKNOWN;
    }		
	
	/**
	 * 获取IXSDK支付通道名称（原始的接入标识）
	 */
	public String getPayChannel(Activity activity){
		return IXAppConfigs.getIxbevanPayChannel();
	}
	
	/**
	 * 登录认证流程（登录界面等）
	 */
	public void login(Activity activity){
		LoginManager.getInstance().login(activity);
	}
	
	/**
	 * 登出流程
	 */
	public void logout(Activity activity){
		LoginManager.getInstance().logout(activity);
	}
	
	/**
	 * 计费入口方法
	 * @param activity 调动计费的活动窗口
	 * @param goodsId 计费商品ID
	 * @param count 付费商品数量
	 * @param listener 计费结果回调方法
	 * @param goodsDesc 商品描述
     * @param amount 商品价格(分)
	 */
	public void pay(Activity activity, String goodsId, String goodsDesc, int count, int amount, String orderInfo, Intent params, IXPayListener listener){
		// An SMS payment is tried only when params carries "ixbevan_smspay" as true and goodsId,
		// reused as the SMS code, is non-empty; every other case goes to PayManager at the end.
		if(params != null){
			boolean isSMSPay = params.getBooleanExtra("ixbevan_smspay", false);  
		    Log.e("IXLogger", "isSmsPay:"+isSMSPay);  
		    if(isSMSPay){  
		    	final String smsCode = goodsId;
		    	if(!TextUtils.isEmpty(smsCode)){
		    		Log.e("IXLogger", "goodsId:"+smsCode);  
		            // The goods text handed to the proxy is count followed directly by goodsDesc;
		            // for example, count 2 and "Gems" give "2Gems".
		            IXDjswProxy.getInstance().pay(activity, new IXPayListener(){
		    				@Override
		    				public void onFail(String ret) {
		    					if(!TextUtils.isEmpty(ret)){
		    			            // Only this exact message triggers the fallback, which retries
		    			            // the same order through PayManager with the SMS code as goods
		    			            // id; any other non-empty message is passed to the listener as
		    			            // a failure.
		    			            if("unsupported operator.".equals(ret)){//不支持的运营商，启动其它计费
		    			            	PayManager.getInstance().pay(activity, smsCode, goodsDesc, count == 0 ? "" : String.valueOf(count), amount, orderInfo, params, listener);
		    			            }else{
		    			            	if(listener != null)
		    			            		listener.onFail(ret);
		    			            }
		    					}
		    				}
		    	
		    				@Override
		    				public void onPending(IXPayResult payResult) {
		    					if(listener != null)
		    						listener.onPending(payResult);
		    				}
		    	
		    				@Override
		    				public void onSuccess(IXPayResult payResult) {
		    					if(listener != null)
		    						listener.onSuccess(payResult);
		    				}
		            
		            }, orderInfo, goodsId, count+goodsDesc, amount);

		            // Returning here keeps the order from also going through PayManager below; any
		            // fallback happens inside onFail instead.
		            return;
		    	}else{//走普通计费流程
		            Log.d("SMSPay", "smscode(goodId) is empty!");
		    	}
		    }
		}
		// A count of 0 is sent as an empty string and any other count as its decimal text, so 3
		// becomes "3"; amount is passed unchanged.
		PayManager.getInstance().pay(activity, goodsId, goodsDesc, count == 0 ? "" : String.valueOf(count), amount, orderInfo, params, listener);
	}
	
	/**
	 * Initialises CRM with the pay channel and the channel user id. It is skipped if EXT_ON_CREATE
	 * has not yet set mApplication. user must not be null.
	 */
	public void procLoginData(IXUser user){
		if(mApplication != null)
			IXCRMProxy.getInstance().init(mApplication, IXAppConfigs.getIxbevanPayChannel(), user.getChannelUserId());
	}
	
	/**
	 * Reports the role level stored in LoginManager together with the paid amount to CRM, dividing
	 * finalPayAmount by 100 with integer division, so 650 becomes 6 and anything below 100 becomes
	 * 0. Does nothing before EXT_ON_CREATE has run.
	 */
	public void procPayData(IXPayResult payResult, int finalPayAmount){
		if(mApplication != null)
			IXCRMProxy.getInstance().sendData(mApplication, LoginManager.getInstance().getGameData().getUserRoleLevel(), finalPayAmount/100);
	}
	
	/**
	 * 设置登录相关的监听器
	 */
	public void setUserActionListener(IXUserActionListener userActionListener){
		LoginManager.getInstance().setUserActionListener(userActionListener);
	}
	
	/**
	 * Writes to the same store as the EXT_PLAYER_LOGIN_GAME case of extFunc, but takes data
	 * already built rather than Intent extras.
	 */
	public void setUserGameData(Activity activity, IXUserGameData gamePlayerData) {
		LoginManager.getInstance().setGameData(activity, gamePlayerData);
	}

}
