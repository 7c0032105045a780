package com.veltevio.dragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.ixbevan.crm.report.DataReporter;
import com.ixbevan.crm.ui.FloatingWidget;
import com.ixbevan.pay.server.PayServer;
import com.ixbevan.stat.report.ActionQueue;
import com.ixbevan.stat.report.BuyReporter;
import com.ixbevan.stat.report.EventQueue;
import com.ixbevan.stat.report.EventReporter;
import com.ixbevan.stat.report.ItemQueue;
import com.ixbevan.stat.report.PayTracker;
import com.ixbevan.stat.report.PlayerTracker;
import com.veltevio.flplatform.util.JNIDelegateProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.engine.ShadowJNIDelegateProxy;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does, from the launcher activity, with the pay server stand-in behind
 * it; makes the engine's bridge calls; and lets the main, GL and background threads run. The
 * start and the tests share it. The app's singletons outlive a test in Robolectric, so each
 * launch begins by clearing them.
 */
public class GameRunner {
	/**
	 * One server per runner; a test that builds a new runner gets a new server and host.
	 */
	public final PayServer payServer;
	public LoadActivity loadActivity;
	public ActivityController<FanRen> controller;
	public FanRen game;

	public GameRunner() throws Exception {
		payServer = new PayServer();
		// A JVM-wide property: each runner built overwrites it, so the server named is that of the
		// last runner constructed.
		System.setProperty("ixbevan.pay.host", payServer.host());
	}

	/** Launches LoadActivity, then the FanRen it starts, up to resumed. */
	public GameRunner launch() throws Exception {
		// Must come before the activities are built, or they pick up the previous test's
		// singletons. It also clears the engine call log, so calls.get(0) is this launch's first
		// call.
		reset();
		loadActivity = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// Lets LoadActivity's posted work run, including whatever starts FanRen, before its Intent
		// is read.
		settle();
		// Robolectric records started activities but never launches them. Reusing this Intent
		// gives FanRen the extras it would get on a device.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		controller = Robolectric.buildActivity(FanRen.class, started).setup();
		game = controller.get();
		// Set before settling, so work queued during start-up that asks for running tasks finds
		// FanRen in front.
		setTopActivity(game.getComponentName());
		settle();
		return this;
	}

	/** Robolectric keeps no task list; this sets the activity in front, as Android reports it. */
	public static void setTopActivity(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		// Replaces the whole task list with this single task.
		shadowOf(am).setTasks(java.util.Collections.singletonList(task));
	}

	/** Calls JNIDelegateProxy.name with the arguments, as the engine does, and lets it run. */
	public Object call(String name, Object... args) throws Exception {
		// Matches on name and argument count only. With overloads of equal arity, the first one
		// getMethods() returns wins. invoke(null, …) only works for static methods.
		for (Method method : JNIDelegateProxy.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
				Object result = method.invoke(null, args);
				// Callbacks the bridge method posts have run before the caller asserts.
				settle();
				return result;
			}
		}
		throw new NoSuchMethodException(name);
	}

	/** Calls a bridge method with the arguments given as a JSON array. */
	public Object call(String name, JSONArray json) throws Exception {
		for (Method method : JNIDelegateProxy.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(name) && types.length == json.length()) {
				Object[] args = new Object[types.length];
				for (int i = 0; i < types.length; i++) {
					// Converts each JSON element to the parameter's type: int, float or boolean,
					// else String. For (int, String), [3, "x"] gives 3 and "x". A long or double
					// parameter gets a String and invoke throws IllegalArgumentException.
					args[i] = types[i] == int.class ? json.getInt(i) : types[i] == float.class
							? (float) json.getDouble(i) : types[i] == boolean.class ? json.getBoolean(i) : json.getString(i);
				}
				return call(name, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	/**
	 * Runs the main thread and the GL thread until the main thread has had nothing to do for a
	 * third of a second, so that background work has come back; at most ten seconds.
	 */
	public static void settle() throws Exception {
		int quiet = 0;
		// Ten quiet rounds of about 30 ms each is the third of a second. Timing out returns
		// without failing.
		for (long end = System.currentTimeMillis() + 10000; quiet < 10 && System.currentTimeMillis() < end;) {
			// Sampled before idle(), so a round that ran tasks is not counted as quiet.
			boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			// GL work can post back to the main thread, so it is drained every round.
			drainGLThread();
			// Any round with main-thread work restarts the count.
			quiet = idle ? quiet + 1 : 0;
			Thread.sleep(30);
		}
	}

	/** Settles until the condition holds, at most ten seconds; returns whether it held. */
	public static boolean await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// Each settle() can itself take ten seconds, so the whole wait can last nearly twenty.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			if (condition.call()) {
				return true;
			}
			settle();
		}
		// One last check, so a condition met during the final settle still counts.
		return condition.call();
	}

	private static void drainGLThread() throws InterruptedException {
		// sContext is null before the engine activity exists and after reset() clears it.
		if (Cocos2dxActivity.sContext == null) {
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		// Waits for a marker queued behind earlier GL work. The result is ignored, so a stuck GL
		// thread costs five seconds per round without failing.
		done.await(5, TimeUnit.SECONDS);
	}

	public static boolean engineGot(String call) {
		// Exact match on a recorded entry such as "luaEventDispatch(onActivityStart_FLPlatform)".
		return ShadowJNIDelegateProxy.calls.contains(call);
	}

	public void stop() {
		// Does not clear the singletons; the next launch() does.
		payServer.stop();
	}

	static void reset() throws Exception {
		// Read through the field, so only an instance that exists is stopped or hidden.
		if (getStatic("com.ixbevan.crm.report.DataReporter", "instance") != null) {
			DataReporter.getInstance().stopTimer();
		}
		if (getStatic("com.ixbevan.crm.ui.FloatingWidget", "instance") != null) {
			FloatingWidget.getInstance().hide();
		}
		// Looked up by name: a renamed class or field makes every launch throw. A static final
		// field here would throw IllegalAccessException.
		String[][] singletons = {
				{ "com.veltevio.flplatform.core.ChuKongSDK", "_CKInstance" },
				{ "com.ixbevan.pay.IXProxy", "instance" },
				{ "com.ixbevan.pay.dispatcher.IXPayDispatcher", "instance" },
				{ "com.ixbevan.pay.auth.SdkManager", "instance" },
				{ "com.ixbevan.pay.auth.LoginManager", "instance" },
				{ "com.ixbevan.pay.auth.PayManager", "instance" },
				{ "com.ixbevan.crm.IXCRMProxy", "instance" },
				{ "com.ixbevan.crm.report.DataReporter", "instance" },
				{ "com.ixbevan.crm.ui.FloatingWidget", "instance" },
				{ "com.veltevio.flplatform.util.external.VoiceUtil", "mVoiceUtil" },
				{ "com.veltevio.flplatform.util.DBControler", "instance" },
				{ "com.veltevio.flplatform.util.ToastGlobeUtil$HandlerUtilForToast", "_handlerUtilForToast" },
				{ "org.cocos2dx.lib.Cocos2dxActivity", "sContext" } };
		for (String[] singleton : singletons) {
			setStatic(singleton[0], singleton[1], null);
		}
		// A primitive boolean; the boxed false is unboxed by Field.set.
		setStatic("com.veltevio.flplatform.util.LocalPushUtil", "hasSetLocalPush", false);
		EventReporter.reset();
		BuyReporter.reset();
		EventQueue.purge();
		EventQueue.events = null;
		ActionQueue.actions = null;
		ItemQueue.reset();
		PayTracker.reset();
		PlayerTracker.playerInfo = null;
		BDGameSDK.reset();
		ShadowJNIDelegateProxy.calls.clear();
		ShadowJNIDelegateProxy.threads.clear();
	}

	private static Field field(String className, String name) throws Exception {
		// getDeclaredField only sees fields declared on that exact class, not inherited ones.
		Field field = Class.forName(className).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Object getStatic(String className, String name) throws Exception {
		return field(className, name).get(null);
	}

	static void setStatic(String className, String name, Object value) throws Exception {
		field(className, name).set(null, value);
	}
}
