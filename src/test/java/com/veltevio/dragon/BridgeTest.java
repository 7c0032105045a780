/*
 * Exercises the game's JNI bridge calls against a fresh GameRunner per test, checking return
 * values, the engine calls recorded by ShadowJNIDelegateProxy, BDGameSDK's call log, toasts and
 * process state. setUp creates the runner and tearDown stops it, and each test launches the game
 * itself before making calls. The two exit tests share assertExited, which checks that the exit
 * reaches the engine and the SDK, and that the activity's stop and destroy reach the engine
 * exactly once.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import com.baidu.gamesdk.BDGameSDK;
import com.ixbevan.stat.report.PrefUtil;
import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.JNIDelegateProxy;

import java.io.File;
import java.util.Collections;

import org.cocos2dx.engine.ShadowJNIDelegateProxy;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.keplerproject.luajava.LuaStateFactory;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
	private GameRunner runner;

	@Before
	public void setUp() throws Exception {
		runner = new GameRunner();
	}

	@After
	public void tearDown() {
		runner.stop();
	}

	/**
	 * Counts exact matches in the engine call log; used where an event must arrive once and not be
	 * repeated.
	 */
	private static int engineCount(String call) {
		return Collections.frequency(ShadowJNIDelegateProxy.calls, call);
	}

	private void assertExited() throws Exception {
		// The exit confirmation reaches the engine later, so this waits for it before checking the
		// SDK's state.
		assertTrue(GameRunner.await(() -> GameRunner.engineGot("confirmExitGame()")));
		assertTrue(ChuKongSDK.getInstance().isExitGame());
		assertTrue(BDGameSDK.calls.contains("closeFloatView"));
		// The lifecycle is ended by hand after the exit; the counts of 1 below catch a second
		// dispatch of stop or destroy.
		runner.controller.pause().stop().destroy();
		GameRunner.settle();
		assertEquals(1, engineCount("luaEventDispatch(onActivityStop_FLPlatform)"));
		assertEquals(1, engineCount("luaEventDispatch(onActivityDestory_FLPlatform)"));
	}

	@Test
	public void backKeyExitsThroughTheSdkAndTellsTheEngineOnce() throws Exception {
		runner.launch();
		// A true result means the back key was consumed instead of falling through to the default
		// back handling.
		assertTrue(runner.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertExited();
		assertTrue(BDGameSDK.calls.contains("gameExit"));
		// The ttf preference is awaited rather than read at once.
		assertTrue(GameRunner.await(() -> PrefUtil.get(runner.game, "ttf", 0L) == 1L));
	}

	@Test
	public void engineExitTakesTheSamePath() throws Exception {
		runner.launch();
		runner.call("JNIProxy_exitGame");
		assertExited();
	}

	@Test
	public void agentUpdateAndAgentConfig() throws Exception {
		runner.launch();
		runner.call("JNIProxy_goAgentUpdate");
		// With nothing newer, the update check is expected to show a toast and report 0 to the
		// engine.
		assertTrue(ShadowToast.showedToast("已是最新版本，无需更新"));
		assertTrue(GameRunner.engineGot("agentUpdateCallback(0)"));

		// With isDebug false, the config comes back as the platform and agent codes and the global
		// debug flag stays off; an argument without isDebug gives an empty object.
		assertEquals("{\"platform\":\"starscloudandr\",\"agentCode\":\"starscloudandr\",\"subAgentCode\":\"\"}",
				runner.call("JNIProxy_getAgentConfig", "{\"isDebug\":false}"));
		assertFalse(Config.GLOBAL_DEBUG_FLAG);
		assertEquals("{}", runner.call("JNIProxy_getAgentConfig", "{}"));
		assertFalse(Config.GLOBAL_DEBUG_FLAG);
	}

	@Test
	public void clipboardKeepsWhatTheGameSets() throws Exception {
		runner.launch();
		assertEquals("", runner.call("JNIProxy_getClipBoardData"));
		runner.call("JNIProxy_setClipBoardData", "gift-2024");
		assertEquals("gift-2024", runner.call("JNIProxy_getClipBoardData"));
	}

	@Test
	public void screenStaysAwakeWhileResumedUnlessIdleSleepIsSet() throws Exception {
		runner.launch();
		// Idle sleep starts off and follows setIdledSleep, while pausing and stopping the activity
		// turns it on, since the screen is kept awake only while resumed.
		assertEquals(false, runner.call("JNIProxy_isIdledSleep"));
		runner.call("JNIProxy_setIdledSleep", true);
		assertEquals(true, runner.call("JNIProxy_isIdledSleep"));
		runner.call("JNIProxy_setIdledSleep", false);
		assertEquals(false, runner.call("JNIProxy_isIdledSleep"));
		runner.controller.pause().stop();
		assertEquals(true, runner.call("JNIProxy_isIdledSleep"));

		// A stored idle-sleep preference makes the next launch start with idle sleep on.
		RuntimeEnvironment.getApplication().getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putBoolean("Testsetting_Setting_config_cb_idelSleep", true).commit();
		runner.launch();
		assertEquals(true, runner.call("JNIProxy_isIdledSleep"));
	}

	@Test
	public void deviceAndAppQueries() throws Exception {
		runner.launch();
		assertEquals("1.0.1.8.0.0", runner.call("JNIProxy_getVersion"));
		// The udid is read across two launches and must match, so it is stable rather than made
		// per launch.
		String udid = (String) runner.call("JNIProxy_getUdid");
		assertNotNull(udid);
		runner.launch();
		assertEquals(udid, runner.call("JNIProxy_getUdid"));
		assertEquals(false, runner.call("JNIProxy_getIsEmulator"));
		assertEquals("" + runner.game.getApplicationInfo().uid, runner.call("JNIProxy_getUid"));
		assertEquals(Build.MODEL, runner.call("JNIProxy_getDeviceModel"));
		assertEquals("com.example.dragon.andr.starscloud", runner.call("JNIProxy_getPackageName"));
		assertEquals(2, runner.call("JNIProxy_getNetWorkStatus"));
		assertNotNull(runner.call("JNIProxy_getMacAddress"));
		String storage = (String) runner.call("JNIProxy_getExternalStoragePath");
		// hasExternalStorage is true exactly when the returned path ends with a slash.
		assertEquals(runner.call("JNIProxy_hasExternalStorage"), storage.endsWith("/"));
		assertTrue(((String) runner.call("JNIProxy_getExternalStorageSpace")).matches("\\d+"));
		String detail = (String) runner.call("JNIProxy_getDeviceDetailInfo");
		assertTrue(detail.contains("MODEL:" + Build.MODEL + ","));
		// The detail string is comma-separated KEY:value pairs, with MODEL among them,
		// SUPPORTED_ABIS as a bracketed list and NET_TYPE last.
		assertTrue(detail.matches(".*,SUPPORTED_ABIS:\\[.*\\],.*,NET_TYPE:[^,]*"));
		assertTrue(((String) runner.call("JNIProxy_getRssString")).endsWith("kB"));

		// The shadow pid is set to the JVM's own pid so getPid and the maps copy work on a real
		// process id; the copy is awaited until the file has content.
		ShadowProcess.setPid((int) ProcessHandle.current().pid());
		assertEquals(Process.myPid(), runner.call("JNIProxy_getPid"));
		File maps = File.createTempFile("maps", ".txt");
		runner.call("JNIProxy_cpProcMaps", maps.getPath());
		assertTrue(GameRunner.await(() -> maps.length() > 0));
	}

	@Test
	public void keyboardSettingsReachTheGlView() throws Exception {
		runner.launch();
		// Input type 1 and IME option 1 are expected to give a number keyboard and the Done
		// action; type 9 gives multi-line text.
		runner.call("JNIProxy_setInputType", 1);
		runner.call("JNIProxy_setImeOptions", 1);
		EditorInfo info = new EditorInfo();
		Cocos2dxGLSurfaceView.getInstance().onCreateInputConnection(info);
		assertEquals(InputType.TYPE_CLASS_NUMBER, info.inputType);
		assertEquals(EditorInfo.IME_ACTION_DONE, info.imeOptions);
		runner.call("JNIProxy_setInputType", 9);
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE,
				Cocos2dxGLSurfaceView.getInstance().keyBoardInputType);
	}

	@Test
	public void crashLuaJavaAndShareCalls() throws Exception {
		runner.launch();
		runner.call("JNIProxy_onRequestRegisterLuaJava");
		// The thread recorded for the last engine call shows registerLuaJava arriving on the GL
		// thread.
		assertTrue(GameRunner.engineGot("registerLuaJava(" + FanRen.class.getName() + ")"));
		assertEquals("GLThread", ShadowJNIDelegateProxy.threads.get(ShadowJNIDelegateProxy.calls.size() - 1));
		assertFalse(LuaStateFactory.states.isEmpty());

		// The share is finished by onWeiBoResponse, after which the engine is told didShareFinish
		// with the same code.
		runner.call("JNIProxy_share", 0, "分享", "");
		runner.game.onWeiBoResponse(0);
		GameRunner.settle();
		assertTrue(GameRunner.engineGot("didShareFinish(0)"));

		// A native crash is expected to kill the app's own process, which is awaited.
		JNIDelegateProxy.JNIProxy_onNativeCrashed();
		assertTrue(GameRunner.await(() -> ShadowProcess.wasKilled(Process.myPid())));
	}
}
