/*
 * Stand-in for the native engine (the Cocos2d-x library with the game's Lua scripts), which is not
 * rebuilt: a Robolectric shadow of JNIDelegateProxy's native methods that records each call with
 * its arguments and the thread it came on, for the start to print and tests to read.
 */
package org.cocos2dx.engine;

import com.veltevio.flplatform.util.JNIDelegateProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.keplerproject.luajava.CPtr;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(JNIDelegateProxy.class)
public class ShadowJNIDelegateProxy {
	/** Each call as "name(arguments)". */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/** The thread of each call, in the same order. */
	public static final List<String> threads = Collections.synchronizedList(new ArrayList<String>());
	private static long nextState = 1;

	private static void record(String call) {
		threads.add(Thread.currentThread().getName());
		calls.add(call);
	}

	@Implementation
	protected static void luaEventDispatch(String eventName) {
		record("luaEventDispatch(" + eventName + ")");
	}

	@Implementation
	protected static void didVideoPlayFinish() {
		record("didVideoPlayFinish()");
	}

	@Implementation
	protected static void agentUpdateCallback(String jsonString) {
		record("agentUpdateCallback(" + jsonString + ")");
	}

	@Implementation
	protected static CPtr registerLuaJava(Object javaInstance) {
		record("registerLuaJava(" + javaInstance.getClass().getName() + ")");
		return new CPtr(nextState++);
	}

	@Implementation
	protected static void voiceEventDispatch(String msg) {
		record("voiceEventDispatch(" + msg + ")");
	}

	@Implementation
	protected static void sendErrorMsg(String errorMsg) {
		record("sendErrorMsg(" + errorMsg + ")");
	}

	@Implementation
	protected static void confirmExitGame() {
		record("confirmExitGame()");
	}

	@Implementation
	protected static void loginCallback(String loginRetJsonStr) {
		record("loginCallback(" + loginRetJsonStr + ")");
	}

	@Implementation
	protected static void logoutCallback() {
		record("logoutCallback()");
	}

	@Implementation
	protected static void purchaseCallback() {
		record("purchaseCallback()");
	}

	@Implementation
	protected static void didShareFinish(int retCode) {
		record("didShareFinish(" + retCode + ")");
	}

	@Implementation
	protected static void exitGameDialogCallback() {
		record("exitGameDialogCallback()");
	}
}
