/*
 * Bridges a Cocos2d-x game activity to Android services for native and Lua code through one lazily
 * created instance. Most JNI_ methods pack their arguments into a Bundle and post a coded message
 * to showViewHandler, whose switch does the Android-side work. Lifecycle events go back to Lua as
 * named events queued onto the GL thread with Cocos2dxHelper.runOnGLThread. Lifecycle callbacks
 * and JNI_setIdledSleep share one wake lock that keeps the screen on while the activity is
 * resumed, unless idle sleep is enabled. Once JNI_exitGame sets isExitGame, later stop and destroy
 * callbacks no longer dispatch their Lua events.
 */
package com.veltevio.flplatform.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.ClipboardManager;

import com.veltevio.flplatform.util.HTTPMethod;
import com.veltevio.flplatform.util.JNIDelegateProxy;
import com.veltevio.flplatform.util.LocalPushUtil;
import com.veltevio.flplatform.util.LogUtil;
import com.veltevio.flplatform.util.MessageUtil;
import com.veltevio.flplatform.util.ShareDelegate;
import com.veltevio.flplatform.util.ToastGlobeUtil;
import com.veltevio.flplatform.util.external.OpenUDID_manager;
import com.veltevio.flplatform.util.external.VoiceUtil;
import com.veltevio.flplatform.view.VideoViewActivity;
import com.veltevio.flplatform.view.WebViewUtil;
import com.iflytek.cloud.SpeechUtility;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * The activity is held in a static field captured only on the first getInstance call, so every
 * later call works against that same activity even if sContext changes afterwards.
 */
public class ChuKongSDK {
    private static Cocos2dxActivity _Activity;
    private static ChuKongSDK _CKInstance = null;

    /**
     * Set only by JNI_exitGame and never cleared; once true, onActivityStop and onActivityDestroy
     * stop dispatching their Lua events.
     */
    private boolean isExitGame = false;
    /**
     * Null until an INIT_WEB_VIEW message is handled; the web view messages and onBackPressed
     * check for null and bypass the web view until then.
     */
    private WebViewUtil webViewUtil = null;

    private PowerManager powerManager = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * True means the screen may sleep, so onActivityResume leaves the wake lock unheld; seeded
     * from stored settings in initIdleSleep and replaced by JNI_setIdledSleep.
     */
    private boolean isIdledSleep = false;

    /**
     * When true, onBackPressed returns false instead of showing the exit dialog, leaving the back
     * key to the activity; JNI_goLogin sets it.
     */
    private boolean isPassUpdate = false;
    public void setPassUpdate(boolean flag){
        isPassUpdate = flag;
    }
    /**
     * Captures Cocos2dxActivity.sContext before constructing, because the constructor's init steps
     * read _Activity, so sContext must be set before the first call. showViewHandler is created on
     * whichever thread makes that first call.
     */
    public static ChuKongSDK getInstance() {
        if (_CKInstance == null) {
            _Activity = Cocos2dxActivity.sContext;
            _CKInstance = new ChuKongSDK();
        }
        return _CKInstance;
    }

    private ClipboardManager mClipboardManager = null;
    private ShareDelegate mShareDelegate = null;

    /**
     * Private, so getInstance is the only way to create it and both init steps run once.
     */
    private ChuKongSDK() {
        initCountSDK();
        initOther();
    }

    public void initCountSDK() {
        LogUtil.log("initCountSDK");
    }

    private void initOther(){
        LogUtil.log("initOther");
        OpenUDID_manager.sync(_Activity);
        // Used directly by JNI_setClipBoardData and JNI_getClipBoardData on the caller's thread,
        // not through the handler.
        mClipboardManager = (ClipboardManager) _Activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ToastGlobeUtil.toastString("");

        // Must run before any lifecycle or JNI_setIdledSleep call, since those use wakeLock
        // directly.
        initIdleSleep();
        initCrashSDK();
        initPushSDK();
        initVoiceSDK();
        initShareDelegate();
    }

    private void initIdleSleep(){
        powerManager = (PowerManager)_Activity.getSystemService(Context.POWER_SERVICE);
        // A full wake lock tagged with the package name that keeps the screen on while held; every
        // acquire and release in this class is guarded by isHeld, so it is never taken twice here.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, _Activity.getApplication().getPackageName());
        //根据配置文件设置是否启用待机休眠
        boolean config_cb_idle_sleep = Cocos2dxHelper.getBoolForKey("Testsetting_Setting_config_cb_idelSleep", false);
        // The stored setting defaults to false, so with nothing saved the screen is kept on while
        // the game is resumed.
        if(config_cb_idle_sleep){
            LogUtil.log("Setting_config_cb_idelSleep true");
            isIdledSleep = true;
        }else{
            LogUtil.log("Setting_config_cb_idelSleep false");
            isIdledSleep = false;
        }
    }

    private void initShareDelegate(){
        //初始化分享类
        mShareDelegate = new ShareDelegate();
        mShareDelegate.init(_Activity);
    }

    private void initPushSDK() {
    }

    /**
     * Passes the speech SDK a parameter string of the form appid= followed by Config.IFLY_APP_ID.
     */
    private void initVoiceSDK() {
        // 注册语音配置
        SpeechUtility.createUtility(_Activity, "appid=" + Config.IFLY_APP_ID);
    }

    private void initCrashSDK() {
    }

    public void onActivityNewIntent(Intent intent) {
        LogUtil.log("onActivityNewIntent");
        mShareDelegate.onActivityNewIntent(intent, _Activity);
    }

    public void onActivityCreate(Bundle savedInstanceState) {
        LogUtil.log("onActivityCreate");
        // Only a recreated activity, one with saved state, has its launching intent handed to the
        // share delegate's Weibo response handling.
        if (savedInstanceState == null) {
            LogUtil.log("onCreate savedInstanceState is null");
        } else {
            LogUtil.log("onCreate savedInstanceState is not null");
             mShareDelegate.handleWeiboResponse(_Activity.getIntent(), _Activity);
        }
        // Clears all alarms scheduled through LocalPushUtil each time the activity is created.
        LocalPushUtil.removeAllAlarm(_Activity);
    	// Lua runs on the GL thread, so every event dispatch is queued there rather than made from
    	// the calling thread.
    	Cocos2dxHelper.runOnGLThread(new Runnable() { 
    		  @Override 
    		  public void run() { 
                  // 在lua中实现OnActivityCreate
    		  	   JNIDelegateProxy.luaEventDispatch("onActivityCreate_FLPlatform");
    		  }
    	});
    }

    public void onActivityStart() {
        LogUtil.log("onActivityStart");
    	Cocos2dxHelper.runOnGLThread(new Runnable() { 
    		  @Override 
    		  public void run() { 
    		  	  JNIDelegateProxy.luaEventDispatch("onActivityStart_FLPlatform");
    		  }
    	});
    }

    public void onActivityResume() {
        LogUtil.log("onActivityResume");
        // Takes the wake lock on resume only when idle sleep is off and the lock is not already
        // held.
        if(!isIdledSleep && !wakeLock.isHeld()){
            LogUtil.log("onActivityResume wakeLock.acquire");
            wakeLock.acquire();
        }
    	Cocos2dxHelper.runOnGLThread(new Runnable() { 
    		  @Override 
    		  public void run() { 
    		  	  JNIDelegateProxy.luaEventDispatch("onActivityResume_FLPlatform");
    		  }
    	});
    }

    public void onActivityPause() {
        LogUtil.log("onActivityPause");
    	Cocos2dxHelper.runOnGLThread(new Runnable() { 
    		  @Override 
    		  public void run() { 
    		  	  JNIDelegateProxy.luaEventDispatch("onActivityPause_FLPlatform");
    		  }
    	});
    }

    public void onActivityStop() {
        LogUtil.log("onActivityStop");
        // Releasing on stop lets the device sleep in the background; onActivityResume takes the
        // lock back.
        if(wakeLock.isHeld()){
            LogUtil.log("onActivityStop wakeLock.release");
            wakeLock.release();
        }
        // Skipped after JNI_exitGame, which sends this event itself together with the destroy
        // event.
        if(!this.isExitGame){
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JNIDelegateProxy.luaEventDispatch("onActivityStop_FLPlatform");
                }
            });
        }
    }

    public void onActivityDestroy() {
        LogUtil.log("onActivityDestroy");
        if(!this.isExitGame) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    JNIDelegateProxy.luaEventDispatch("onActivityDestory_FLPlatform");
                }
            });
        }
    }

    /**
     * Returns true when the back press was consumed. An open web view gets the key first;
     * otherwise a true from the activity's onExitGameDialog counts as handled, and a false leads
     * to returning false if isPassUpdate is set or else to posting EXIT_GAME for the confirmation
     * dialog.
     */
    public boolean onBackPressed() {
        if (webViewUtil != null && webViewUtil.isViewHasShowed) {
            webViewUtil.backKeyPressed();
        } else {
        	if(!_Activity.onExitGameDialog()){
        		if(isPassUpdate)
        			return false;
        		showViewHandler.sendMessage(MessageUtil.makeMessage(
                        FunctionConstant.EXIT_GAME));
        	}
        }
		return true;
    }

    /**
     * Posts rather than acting directly, so the intent is started on the handler's thread;
     * OPEN_URL decides how the string is treated.
     */
    public void JNI_openURL(String url){
		Bundle data = new Bundle();
        data.putString("url", url);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.OPEN_URL, data));
    }

    /**
     * Must be called before JNI_setFrame, JNI_openURLByWebView or JNI_closeWebView; messages on
     * one handler run in the order posted, so calling it first is enough.
     */
    public void JNI_initWebView(){
		showViewHandler.sendMessage(MessageUtil.makeMessage(
				FunctionConstant.INIT_WEB_VIEW));
    }

    public void JNI_setFrame(float x, float y, float width, float height){
        Bundle data = new Bundle();
        data.putFloat("x", x);
        data.putFloat("y", y);
        data.putFloat("width", width);
        data.putFloat("height", height);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.SET_FRAME,
                data));
    }

    public void JNI_openURLByWebView(String url){
        Bundle data = new Bundle();
        data.putString("url", url);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.OPEN_URL_BY_WEB_VIEW,
                data));
    }

    public void JNI_closeWebView(){
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.CLOSE_WEB_VIEW));
    }

    /**
     * In the handler, type 0 selects share mode 1 and any other value mode 2; the whole Bundle
     * with content and imagePath goes to the share delegate.
     */
    public void JNI_share(int type, String content, String imagePath) {
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putString("content", content);
        data.putString("imagePath", imagePath);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.SHARE,
                data));
    }

    /**
     * The three values become extras of the VideoViewActivity intent under the same key names.
     */
    public void JNI_playVideo(String fileName, boolean orientationLand, boolean skipEnabled) {
        Bundle data = new Bundle();
        data.putString("fileName", fileName);
        data.putBoolean("orientationLand", orientationLand);
        data.putBoolean("skipEnabled", skipEnabled);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.PLAY_VIDEO,
                data));
    }

    /**
     * Sets isPassUpdate before posting, so from then on an unhandled back press returns false to
     * the activity instead of opening the exit dialog.
     */
    public void JNI_goLogin(){
        isPassUpdate = true;
        showViewHandler.sendMessage(MessageUtil.makeMessage(FunctionConstant.GO_LOGIN));
    }

    public void JNI_goLogout(){
        showViewHandler.sendMessage(MessageUtil.makeMessage(FunctionConstant.GO_LOGOUT));
    }

    public void JNI_goSwitchUser() {
        showViewHandler.sendMessage(MessageUtil.makeMessage(FunctionConstant.GO_SWITCH_USER));
    }

    public void JNI_goPurchase(String jsonStr) {
        Bundle data = new Bundle();
        data.putString("jsonStr", jsonStr);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.GO_PURCHASE,
                data));
    }

    public void JNI_goShowTool(String jsonStr) {
        Bundle data = new Bundle();
        data.putString("jsonStr", jsonStr);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.GO_SHOW_TOOL,
                data));
    }

    public void JNI_invokeLog(String jsonStr) {
        Bundle data = new Bundle();
        data.putString("jsonStr", jsonStr);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.INVOKE_LOG,
                data));
    }

    public void JNI_setClipBoardData(String content){
        mClipboardManager.setText(content);
    }
    
    public void JNI_goAgentUpdate(){
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.AGENT_UPDATE));
    }

    /**
     * Returns an empty string rather than null when the clipboard holds no text.
     */
    public String JNI_getClipBoardData(){
        CharSequence ret = mClipboardManager.getText();
        return ret != null ? ret.toString() : "";
    }

    /**
     * Order matters: the flag is set first so the onActivityStop call releases the wake lock
     * without dispatching its own Lua event, then stop and destroy are queued together in one GL
     * runnable. CONFIRM_EXIT_GAME is posted last, and its handler queues confirmExitGame on the GL
     * thread only when the message is handled, after those events were queued. The exit dialog's
     * positive button also lands here.
     */
    public void JNI_exitGame() {
		isExitGame = true;
        onActivityStop();
    	Cocos2dxHelper.runOnGLThread(new Runnable() { 
  		  @Override 
  		  public void run() { 
  		  	  JNIDelegateProxy.luaEventDispatch("onActivityStop_FLPlatform");
  		  	  JNIDelegateProxy.luaEventDispatch("onActivityDestory_FLPlatform");
  		  }
  	   });
    	_Activity.onExitGame();
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.CONFIRM_EXIT_GAME));
    }

    public String JNI_getMacAddress(){
        return  HTTPMethod.getMacAddress(_Activity);
    }

    /**
     * Reports whether idle sleep is in effect, that is the wake lock is not held, not the
     * isIdledSleep flag; after a stop the two can differ.
     */
    public boolean JNI_isIdledSleep(){
        return !wakeLock.isHeld();
    }

    public boolean isExitGame(){
		return this.isExitGame;
	}

    public void JNI_voiceRecord(String filePath){
        Bundle data = new Bundle();
        data.putString("filePath", filePath);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.VOICE_RECORD,
                data));
    }

    public void JNI_voiceRecordEnd(){
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.VOICE_RECORD_END));
    }

    public void JNI_voicePlay(String filePath){
        Bundle data = new Bundle();
        data.putString("filePath", filePath);
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.VOICE_PLAY,
                data));
    }

    public void JNI_voicePlayEnd(){
        showViewHandler.sendMessage(MessageUtil.makeMessage(
                FunctionConstant.VOICE_PLAY_END));
    }

    /**
     * Stores the flag so later resumes follow it, then applies it at once: true releases the wake
     * lock if held, false acquires it if not held.
     */
    public void JNI_setIdledSleep(boolean flag){
        isIdledSleep = flag;
        if(isIdledSleep){
            //设置系统待机休眠
            if(wakeLock.isHeld()){
                wakeLock.release();
                LogUtil.log("JNI_setIdledSleep wakeLock.release");
            }
        }else{
            //设置禁止系统休眠
            if(!wakeLock.isHeld()){
                wakeLock.acquire();
                LogUtil.log("JNI_setIdledSleep wakeLock.acquire");
            }
        }
    }

    /**
     * new Handler() binds to the looper of the thread that first called getInstance. Each case
     * reads its arguments from the Bundle in msg.obj under the keys the matching JNI_ method
     * wrote; codes with no case are ignored.
     */
    private Handler showViewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FunctionConstant.OPEN_URL: {
                    String url = ((Bundle) msg.obj).getString("url");
                    Intent intent = new Intent();
                    // A local path ending in .apk, e.g. /sdcard/game.apk, becomes a
                    // package-install intent for that file in a new task; anything else, such as a
                    // web address, becomes a plain view intent and Lua is told the URL was
                    // handled.
                    if (url.startsWith("/") && url.endsWith(".apk")) { // 适配webview调用apk下载安装
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(
                                Uri.fromFile(new File(url)),
                                "application/vnd.android.package-archive");
                    } else {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                JNIDelegateProxy.luaEventDispatch("applicationDidHandleOpenURL_FLPlatform");
                            }
                        });
                    }
                    _Activity.startActivity(intent);
                    break;
                }

                case FunctionConstant.INIT_WEB_VIEW:
                    webViewUtil = new WebViewUtil(_Activity);
                    break;

                // Frame values are dropped until INIT_WEB_VIEW has created webViewUtil.
                case FunctionConstant.SET_FRAME:
                    if (webViewUtil != null) {
                        Bundle data = (Bundle) msg.obj;
                        float x = data.getFloat("x");
                        float y = data.getFloat("y");
                        float width = data.getFloat("width");
                        float height = data.getFloat("height");

                        webViewUtil.setFrame(x, y, width, height);
                    }
                    break;
                case FunctionConstant.OPEN_URL_BY_WEB_VIEW:
                    if (webViewUtil != null) {
                        Bundle data = (Bundle) msg.obj;
                        String url = data.getString("url");
                        webViewUtil.showWebViewFromUrl(url);
                    }
                    break;

                case FunctionConstant.CLOSE_WEB_VIEW:
                    if (webViewUtil != null) {
                        webViewUtil.goClose();
                    }
                    break;

                case FunctionConstant.PLAY_VIDEO:
                    {
                        Bundle videoData = (Bundle) msg.obj;
                        String fileName = videoData.getString("fileName");
                        boolean orientationLand = videoData.getBoolean("orientationLand");
                        boolean skipEnabled = videoData.getBoolean("skipEnabled");
                        Intent toIntent = new Intent(_Activity, VideoViewActivity.class);
                        toIntent.putExtra("fileName", fileName);
                        toIntent.putExtra("orientationLand", orientationLand);
                        toIntent.putExtra("skipEnabled", skipEnabled);
                        _Activity.startActivity(toIntent);
                    }
                    break;

                case FunctionConstant.SHARE:
                    {
                        // A missing type reads as 0, so it selects mode 1.
                        int type = ((Bundle) msg.obj).getInt("type", 0);
                        if(type == 0){
                            mShareDelegate.goShare(1, (Bundle) msg.obj);
                        }else{
                            mShareDelegate.goShare(2, (Bundle) msg.obj);
                        }
                    }
                    break;

                case FunctionConstant.EXIT_GAME:
                    {
                        // Title, message and button texts are looked up by resource name at
                        // runtime, so the app must ship string resources exit_game_title,
                        // exit_game_content, exit_game_ok_btn and exit_game_cancel_btn. Only the
                        // positive button acts, by calling JNI_exitGame; cancelling or the
                        // negative button just closes the dialog.
                        AlertDialog exitDialog = new AlertDialog.Builder(_Activity)
                                .setTitle(_Activity.getResources().getIdentifier("exit_game_title", "string", _Activity.getPackageName()))
                                .setMessage(_Activity.getResources().getIdentifier("exit_game_content", "string", _Activity.getPackageName()))
                                .setPositiveButton(_Activity.getResources().getIdentifier("exit_game_ok_btn", "string", _Activity.getPackageName()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        JNI_exitGame();
                                    }
                                })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialogInterface) {
                                    }
                                })
                                .setNegativeButton(_Activity.getResources().getIdentifier("exit_game_cancel_btn", "string", _Activity.getPackageName()), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                    }
                                })
                                .create();
                        exitDialog.show();
                    }
                    break;

                case FunctionConstant.CONFIRM_EXIT_GAME:
                    // Queued on the GL thread so the confirmation reaches native code on the
                    // thread where Lua runs.
                    Cocos2dxHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            JNIDelegateProxy.confirmExitGame();
                        }
                    });
                    break;

                // These cases forward to the activity's own methods on the handler's thread; the
                // JSON strings are passed through unparsed.
                case FunctionConstant.GO_LOGIN:
                    _Activity.onGoLogin();
                    break;

                case FunctionConstant.GO_LOGOUT:
                    _Activity.onGoLogout();
                    break;

                case FunctionConstant.GO_SWITCH_USER:
                    _Activity.onGoSwitchUser();
                    break;

                case FunctionConstant.GO_PURCHASE:
                    _Activity.onGoPurchase(((Bundle) msg.obj).getString("jsonStr"));
                    break;
                case FunctionConstant.GO_SHOW_TOOL:
                    _Activity.onShowTool(((Bundle) msg.obj).getString("jsonStr"));
                    break;
                case FunctionConstant.INVOKE_LOG:
                    _Activity.invokeLog(((Bundle) msg.obj).getString("jsonStr"));
                    break;
                case FunctionConstant.AGENT_UPDATE:
                    _Activity.onAgentUpdate();
                    break;

                // Voice cases use the VoiceUtil instance for the activity; record and play take
                // the file path from the Bundle, while the end messages carry no data.
                case FunctionConstant.VOICE_RECORD:
                    VoiceUtil.getInstance(_Activity).record(((Bundle) msg.obj).getString("filePath"));
                    break;

                case FunctionConstant.VOICE_RECORD_END:
                    VoiceUtil.getInstance(_Activity).endRecord();
                    break;

                case FunctionConstant.VOICE_PLAY:
                    VoiceUtil.getInstance(_Activity).play(((Bundle) msg.obj).getString("filePath"));
                    break;
                case FunctionConstant.VOICE_PLAY_END:
                    VoiceUtil.getInstance(_Activity).endPlay();
                    break;
            }
        }
    };

    /**
     * Message codes for showViewHandler's switch; each value is distinct, and a JNI_ method and
     * its handler case must use the same constant.
     */
    public static class FunctionConstant{
        public static final int OPEN_URL = 110;
        public static final int INIT_WEB_VIEW = 120;
        public static final int SET_FRAME = 130;
        public static final int OPEN_URL_BY_WEB_VIEW = 140;
        public static final int CLOSE_WEB_VIEW = 150;
        public static final int PLAY_VIDEO = 160;
        public static final int SHARE = 170;
        public static final int EXIT_GAME = 180;
        public static final int CONFIRM_EXIT_GAME = 190;
        public static final int GO_LOGIN = 200;
        public static final int GO_LOGOUT = 201;
        public static final int GO_SWITCH_USER = 202;
        public static final int GO_PURCHASE = 210;
        public static final int GO_SHOW_TOOL = 220;
        public static final int INVOKE_LOG = 230;
        public static final int AGENT_UPDATE = 240;
        public static final int VOICE_RECORD = 300;
        public static final int VOICE_RECORD_END = 301;
        public static final int VOICE_PLAY = 310;
        public static final int VOICE_PLAY_END = 311;
    }


}
