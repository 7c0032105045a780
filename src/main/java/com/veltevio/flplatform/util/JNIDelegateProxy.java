/*
 * Static entry points for native game code, which calls in by name to reach Android services. Most
 * methods forward straight to the ChuKongSDK singleton, and the rest read device, package, storage
 * or network details or adjust the GL surface view's keyboard settings. The static
 * Cocos2dxActivity.sContext serves as the Context everywhere, so the activity must exist before
 * any method that uses it is called. The native methods declared here run the other way: Java
 * calls them to deliver results and events back to native code. JNIProxy_getAgentConfig rewrites
 * Config.GLOBAL_DEBUG_FLAG, which turns LogUtil output on or off for the whole process.
 */
package com.veltevio.flplatform.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.external.OpenUDID_manager;
import com.veltevio.flplatform.util.external.VoiceUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;
import org.keplerproject.luajava.CPtr;
import org.keplerproject.luajava.LuaStateFactory;

public class JNIDelegateProxy 
{
	static long lastSysMills;
	static long lastTimeMills = 0L;

	public static void JNIProxy_openURL(String url) 
	{
		ChuKongSDK.getInstance().JNI_openURL(url);
	}
	
	public static String JNIProxy_getMacAddress() 
	{
		return ChuKongSDK.getInstance().JNI_getMacAddress();
	}

	/**
	 * Reads versionName from this package's PackageInfo. Any exception during the lookup is
	 * printed and the method returns "1" in its place.
	 */
	public static String JNIProxy_getVersion() 
	{
        String versionName = null;
		try 
		{
        	PackageManager manager=Cocos2dxActivity.sContext.getPackageManager();
			PackageInfo info=manager.getPackageInfo(Cocos2dxActivity.sContext.getPackageName(), 0);
			versionName=info.versionName;  
        	LogUtil.log("JNIProxy_getVersion version=" + versionName);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			versionName = "1";
		} 
		return versionName;
	}

	public static String JNIProxy_getUdid() 
	{
		return OpenUDID_manager.getOpenUDID();
	}
	
	public static boolean JNIProxy_getIsEmulator() 
	{
		return Cocos2dxActivity.isAndroidEmulator();
	}

	/**
	 * Concatenating with the empty string turns whatever Cocos2dxHelper.getUid returns into its
	 * string form.
	 */
	public static String JNIProxy_getUid()
	{
		return ""+Cocos2dxHelper.getUid();
	}
	
	public static String JNIProxy_getDeviceModel()
	{
		return android.os.Build.MODEL;
	}
	

	public static boolean JNIProxy_hasExternalStorage()
	{
		return StorageUtil.hasExternalStorage();
	}
	public static String JNIProxy_getExternalStoragePath()
	{
		return StorageUtil.getSDCardRoot();
	}
	public static String JNIProxy_getExternalStorageSpace()
	{
		return StorageUtil.getSDCardSpace();
	}
	
	public static int JNIProxy_getNetWorkStatus()
	{
		return HTTPMethod.networkType(Cocos2dxActivity.sContext);
	}
	
	/**
	 * The arguments pass unchanged to LocalPushUtil.setAlarm. There timeZoneStr is parsed as epoch
	 * seconds, intervalSeconds is the repeat period in seconds, and msgId -1 makes the alarm id
	 * come from the fire time.
	 */
	public static void JNIProxy_startLocalPushService(String timeZoneStr,String msgContent,int intervalSeconds,int msgId)
	{
        LogUtil.log("===Java===startLocalPushService :"+timeZoneStr+" , "+msgContent+" , "+intervalSeconds+" , "+msgId);
		LocalPushUtil.setAlarm(Cocos2dxActivity.sContext, timeZoneStr, msgContent, intervalSeconds, msgId);
	}

	public static void JNIProxy_setRemotePushEnable(boolean isEnable)
	{
		LogUtil.log("===Java===JNIProxy_setRemotePushEnable: " + Boolean.toString(isEnable));
	}
	
	public static void JNIProxy_removeAllLocalPush()
	{
        LogUtil.log("===Java===JNIProxy_removeAllLocalPush ");
		LocalPushUtil.removeAllAlarm(Cocos2dxActivity.sContext);
	}

	public static void JNIProxy_initWebView()
	{
	    LogUtil.log("===Java===JNIProxy_initWebView");
		ChuKongSDK.getInstance().JNI_initWebView();
	}
	
	public static void JNIProxy_setFrame(float x,float y,float width,float height)
	{
	    LogUtil.log("===Java===JNIProxy_setFrame");
		ChuKongSDK.getInstance().JNI_setFrame(x, y, width, height);
	}
	
	public static void JNIProxy_openURLByWebView(String url)
	{
	    LogUtil.log("===Java===JNIProxy_openURLByWebView :"+url);
		ChuKongSDK.getInstance().JNI_openURLByWebView(url);
	}
	
	public static void JNIProxy_closeWebView()
	{
	    LogUtil.log("===Java===JNIProxy_closeWebView");
		ChuKongSDK.getInstance().JNI_closeWebView();
	}
	
	public static String JNIProxy_getPackageName()
	{
	    LogUtil.log("===Java===JNIProxy_getPackageName");
		return Cocos2dxHelper.getCocos2dxPackageName();
	}

	public static void JNIProxy_share(int type, String msgContent, String imagePath)
	{
	    LogUtil.log("===Java===JNIProxy_share");
		ChuKongSDK.getInstance().JNI_share(type, msgContent, imagePath);
	}
	
	/**
	 * replaceAll treats its first argument as a regex, although "assets/" has no special
	 * characters, and it removes every occurrence, not just a leading one. For example
	 * "assets/video/intro.mp4" becomes "video/intro.mp4", and "a/myassets/b.mp4" becomes
	 * "a/myb.mp4".
	 */
	public static void JNIProxy_playVideo(String videoFileName,boolean isLandScape,boolean canSkip)
	{
		String fileName = videoFileName.replaceAll("assets/", "");
        LogUtil.log("===Java===JNIProxy_playVideo :"+fileName+",orientationLand="+Boolean.toString(isLandScape)+",skipEnabled="+Boolean.toString(canSkip));
		ChuKongSDK.getInstance().JNI_playVideo(fileName, isLandScape,canSkip);
	}

    /**
     * Implemented in native code. Java calls it to tell the native side that video playback has
     * ended.
     */
    public static native void didVideoPlayFinish();
    
    public static String JNIProxy_getRssString()
    {
    	return InfoService._rssString;
    }
    

    public static boolean JNIProxy_isIdledSleep() 
    {
        return ChuKongSDK.getInstance().JNI_isIdledSleep();
    }
    
    public static void JNIProxy_setIdledSleep(boolean enabled) 
    {
        ChuKongSDK.getInstance().JNI_setIdledSleep(enabled);
    }
    

    /**
     * Only the names of Build's declared fields are used here. Each name is looked up as a key in
     * the Properties from collectCrashDeviceInfo and appended as "NAME:value,". A name missing
     * from the properties appends "NAME:null,". The string ends with a NET_TYPE entry that has no
     * trailing comma, e.g. "MODEL:x,BRAND:y,...,NET_TYPE:z".
     */
    public static String JNIProxy_getDeviceDetailInfo()
    {
    	Properties mDeviceDetailInfo = CrashHandlerForJava.collectCrashDeviceInfo(Cocos2dxActivity.sContext);
    	
    	StringBuilder deviceInfo = new StringBuilder(256);
    	Field[] fields = Build.class.getDeclaredFields();  
        for (Field field : fields) 
        {  
            try 
            {  
                field.setAccessible(true);  
                deviceInfo.append(field.getName() + ":" + mDeviceDetailInfo.get(field.getName())+",");
            } 
            catch (Exception e) 
            {  
                e.printStackTrace();  
            }  
        } 
        deviceInfo.append("NET_TYPE:"+HTTPMethod.getNetworkDetail(Cocos2dxActivity.sContext));
		return deviceInfo.toString();
    }
    
    
    public static void JNIProxy_setClipBoardData(String str)
    {
    	ChuKongSDK.getInstance().JNI_setClipBoardData(str);
    }

    public static String JNIProxy_getClipBoardData()
    {
        return ChuKongSDK.getInstance().JNI_getClipBoardData();
    }
    
    
    public static int JNIProxy_getPid()
    {
    	int pid = android.os.Process.myPid();
    	LogUtil.log("JNIProxy_getPid pid=" + pid);
    	return pid;
    }
    
    /**
     * Runtime.exec starts an external cp process and returns without waiting for it. The copy of
     * /proc/<pid>/maps may therefore not exist yet when this method returns. Only a failure to
     * start the process is caught; a failing cp goes unreported.
     */
    public static void JNIProxy_cpProcMaps(String cpPath)
    {
    	LogUtil.log("JNIProxy_cpProcMaps filePath=" + cpPath);
    	Runtime runtime = Runtime.getRuntime();
    	try 
    	{
			runtime.exec(new String[] { "cp", "-f", "/proc/" + JNIProxy_getPid() + "/maps", cpPath });
		} 
    	catch (IOException e) 
    	{
			e.printStackTrace();
		}
    }
    
    
    /**
     * Maps the native code to an InputType. 0 and any unknown value give multi-line text, 1 gives
     * numbers, and 2 gives text with all characters capitalised. The method only stores the value
     * on the surface view; it changes nothing until that view reads keyBoardInputType.
     */
    public static void JNIProxy_setInputType(int type)
    {
    	int val = 0;
    	switch(type)
    	{
    	case 0:
    		val = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    		break;
    	case 1:
    		val = InputType.TYPE_CLASS_NUMBER;
    		break;
    	case 2:
    		val = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
    		break;
    	default:
    		val = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    		break;
    	}
    	Cocos2dxGLSurfaceView.getInstance().keyBoardInputType = val;
    }
    
    /**
     * Maps the native code to an IME action. 0 and any unknown value give IME_NULL, 1 gives DONE
     * and 2 gives NEXT. Like setInputType, it only stores the value on the surface view.
     */
    public static void JNIProxy_setImeOptions(int type)
    {
    	int val = 0;
    	switch(type)
    	{
    	case 0:
    		val = EditorInfo.IME_NULL;
    		break;
    	case 1:
    		val = EditorInfo.IME_ACTION_DONE;
    		break;
    	case 2:
    		val = EditorInfo.IME_ACTION_NEXT;
    		break;
    	default:
    		val = EditorInfo.IME_NULL;
    		break;
    	}
    	Cocos2dxGLSurfaceView.getInstance().keyBoardImeOptions = val;
    }
    
    
    /**
     * The Java stack trace printed here marks the point in the log where the native trace should
     * follow. delayToKill then hands process termination to the crash handler.
     */
    public static void JNIProxy_onNativeCrashed()
    {
    	LogUtil.log("JNIProxy_onNativeCrashed");
    	(new RuntimeException("crashed here (native trace should follow after the Java trace")).printStackTrace();
        CrashHandlerForJava.getInstance().delayToKill();
    }
    
    public static native void agentUpdateCallback(String jsonString);
    
    /**
     * The work is posted to the GL thread, so the native registerLuaJava call and the insertion of
     * its CPtr at index 0 of LuaStateFactory both happen there rather than on the calling thread.
     */
    public static void JNIProxy_onRequestRegisterLuaJava()
    {
    	Cocos2dxActivity.sContext.runOnGLThread(new Runnable() {
			
			@Override
			public void run() {
				LuaStateFactory.insertLuaState(registerLuaJava(Cocos2dxActivity.sContext),0);
			}
		});
    }
    
    public static native CPtr registerLuaJava(Object javaInstance);
    
    public static void JNIProxy_voiceRecord(String audioPath)
    {
    	ChuKongSDK.getInstance().JNI_voiceRecord(audioPath);
    }
    
    public static void JNIProxy_setRecordParam(String jsonStr)
    {
    	VoiceUtil.getInstance(Cocos2dxActivity.sContext).setRecordParam(jsonStr);
    }
    
    /**
     * Implemented in native code. It carries voice events from Java to the native side as a
     * message string.
     */
    public static native void voiceEventDispatch(String msg);
    
    public static void JNIProxy_voiceRecordEnd()
    {
    	ChuKongSDK.getInstance().JNI_voiceRecordEnd();
    }
    
    public static void JNIProxy_voicePlay(String audioPath)
    {
    	ChuKongSDK.getInstance().JNI_voicePlay(audioPath);
    }
    
    public static void JNIProxy_voicePlayEnd()
    {
    	ChuKongSDK.getInstance().JNI_voicePlayEnd();
    }

    public static native void sendErrorMsg(String errorMsg);

    /**
     * Expects JSON with a boolean "isDebug", which becomes the global debug flag before the reply
     * is built. The first log line therefore follows the old flag and the later one the new flag.
     * For example {"isDebug":true} yields an object with platform, agentCode and subAgentCode from
     * Config. If the input fails to parse or lacks a boolean "isDebug", the exception is caught,
     * the flag stays as it was and "{}" is returned, because every put comes after getBoolean.
     */
    public static String JNIProxy_getAgentConfig(String jsonParamStr)
    {
        LogUtil.log("===Java===JNIProxy_getAgentConfig");
        boolean isDebuggingFlag = Config.GLOBAL_DEBUG_FLAG;
        JSONObject resultJsonObj = new JSONObject();
        try {
            JSONObject inputJsonObj = new JSONObject(jsonParamStr);
            isDebuggingFlag = inputJsonObj.getBoolean("isDebug");
            Config.GLOBAL_DEBUG_FLAG = isDebuggingFlag;
            resultJsonObj.put("platform", Config.PLATFORM);
            resultJsonObj.put("agentCode", Config.AGENT_CODE);
            resultJsonObj.put("subAgentCode", Config.SUB_AGENT_CODE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtil.log("生成的json串为:"+resultJsonObj.toString());
        return resultJsonObj.toString();
    }
    
    public static void JNIProxy_goLogin()
    {
        LogUtil.log("===Java===JNIProxy_goLogin");
        ChuKongSDK.getInstance().JNI_goLogin();
    }
    
    public static void JNIProxy_goLogout()
    {
        LogUtil.log("===Java===JNIProxy_goLogout");
        ChuKongSDK.getInstance().JNI_goLogout();
    }

    public static void JNIProxy_goSwitchUser()
    {
        LogUtil.log("===Java===JNIProxy_goSwitchUser");
        ChuKongSDK.getInstance().JNI_goSwitchUser();
    }
    

    /**
     * The purchase JSON passes through as a raw string; it is not parsed on this side.
     */
    public static void JNIProxy_goPurchase(String purchaseJsonParamStr)
    {
        LogUtil.log("===Java===JNI_goPurchase");
        ChuKongSDK.getInstance().JNI_goPurchase(purchaseJsonParamStr);
    }
    
    public static void JNIProxy_goShowTool(String toolJsonParamStr)
    {
        LogUtil.log("===Java===JNIProxy_goShowTool");
        ChuKongSDK.getInstance().JNI_goShowTool(toolJsonParamStr);
    }
    
    public static void JNIProxy_invokeLog(String logContent)
    {
        LogUtil.log("===Java===JNIProxy_invokeLog");
        ChuKongSDK.getInstance().JNI_invokeLog(logContent);
    }
    
    public static void JNIProxy_exitGame()
    {
        LogUtil.log("===Java===JNIProxy_exitGame");
        ChuKongSDK.getInstance().JNI_exitGame();
    }

    /**
     * Native callbacks that Java invokes to report exit confirmation, login, logout, purchase,
     * share and exit-dialog results back to the native layer.
     */
    public static native void confirmExitGame();
    public static native void loginCallback(String loginRetJsonStr);
    public static native void logoutCallback();
    public static native void purchaseCallback();
    public static native void didShareFinish(int retCode);
    public static native void exitGameDialogCallback();

    public static void JNIProxy_goAgentUpdate()
    {
        LogUtil.log("===Java===JNIProxy_goAgentUpdate");
        ChuKongSDK.getInstance().JNI_goAgentUpdate();
    }

    /**
     * Implemented in native code. Java calls it to raise a named event on the native side.
     */
    public static native void luaEventDispatch(String eventName);
    
}
