/*
 * Drives one full app start and a scripted run of bridge calls, printing after each step only what
 * is new since the previous print. The seen-counters and windowsSeen remember how far each
 * observed list has already been printed, so printNews has to follow every step for its output to
 * line up with that step. run and printNews call each other: printing a started activity runs it,
 * and running it prints again, so activities started from inside others are followed as well. The
 * report server and the runner are stopped in the finally block even when a call throws.
 */
package com.veltevio.dragon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;
import android.widget.VideoView;

import com.baidu.gamesdk.BDGameSDK;
import com.ixbevan.crm.server.ReportServer;
import com.veltevio.flplatform.R;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.engine.ShadowJNIDelegateProxy;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app's start under Robolectric: launches the app from its launcher activity, then makes the
 * bridge calls the game's Lua scripts make, one a line ("JNIProxy_name" and, if it takes any, its
 * arguments as a JSON array), from the file the system property "calls" names, or the default
 * list below. After each it prints what came back: engine calls, toasts, dialogs, windows, started
 * activities (which it runs), the Baidu SDK stand-in's calls and what the pay and CRM report
 * server stand-ins received.
 * Run: mvn -q test -Dtest=AppStart [-Dcalls=FILE]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	/**
	 * Used when no calls file is given. Each entry is a bridge name, optionally followed by one
	 * space and a JSON array of arguments, where JSON payloads are passed as escaped strings
	 * inside that array.
	 */
	private static final List<String> DEFAULT_CALLS = Arrays.asList(
			"JNIProxy_getVersion",
			"JNIProxy_getAgentConfig [\"{\\\"isDebug\\\":false}\"]",
			"JNIProxy_goLogin",
			"JNIProxy_invokeLog [\"{\\\"sdkName\\\":\\\"starscloudandr\\\",\\\"playerId\\\":\\\"10086\\\",\\\"playerLevel\\\":12,"
					+ "\\\"createTime\\\":1700000000,\\\"levelChangeTime\\\":1700003600,\\\"magicStone\\\":300,\\\"vipLevel\\\":2,"
					+ "\\\"serverId\\\":5,\\\"serverName\\\":\\\"S5\\\",\\\"partyName\\\":\\\"青云\\\",\\\"extType\\\":1003}\"]",
			"JNIProxy_goPurchase [\"{\\\"itemPrice\\\":\\\"6\\\",\\\"orderId\\\":\\\"g-1\\\",\\\"payType\\\":\\\"0\\\",\\\"serverId\\\":\\\"5\\\"}\"]",
			"JNIProxy_invokeLog [\"{\\\"sdkName\\\":\\\"starscloudandr\\\",\\\"playerId\\\":\\\"10086\\\",\\\"playerLevel\\\":12,"
					+ "\\\"createTime\\\":1700000000,\\\"levelChangeTime\\\":1700003600,\\\"magicStone\\\":300,\\\"vipLevel\\\":2,"
					+ "\\\"serverId\\\":5,\\\"serverName\\\":\\\"S5\\\",\\\"partyName\\\":\\\"青云\\\",\\\"extType\\\":3002}\"]",
			"JNIProxy_initWebView",
			"JNIProxy_setFrame [40, 30, 800, 480]",
			"JNIProxy_openURLByWebView [\"http://game.example/notice\"]",
			"JNIProxy_closeWebView",
			"JNIProxy_playVideo [\"assets/openning.mp4\", true, true]",
			"JNIProxy_setClipBoardData [\"gift-2024\"]",
			"JNIProxy_getClipBoardData",
			"JNIProxy_exitGame");

	/**
	 * Created fresh in start; printNews reads the requests of its payServer.
	 */
	private GameRunner runner;
	private ReportServer reportServer;
	/**
	 * Indices into the observed lists up to which entries have already been printed; each loop in
	 * printNews resumes from here, so every entry is printed once.
	 */
	private int engineSeen, toastsSeen, dialogsSeen, sdkSeen, serverSeen, reportsSeen;
	/**
	 * Windows present at the last print, compared with the current set to report additions and
	 * removals.
	 */
	private List<View> windowsSeen = new ArrayList<View>();

	@Test
	public void start() throws Exception {
		// An empty default stands for an absent property and selects DEFAULT_CALLS.
		String file = System.getProperty("calls", "");
		List<String> calls = file.isEmpty() ? DEFAULT_CALLS
				: Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
		runner = new GameRunner();
		reportServer = new ReportServer();
		try {
			System.out.println("== launch");
			// Whatever the launch itself produces is printed before the first call.
			runner.launch();
			printNews();
			for (String line : calls) {
				line = line.trim();
				// Blank lines and lines starting with # are skipped, so a calls file may carry
				// comments.
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				// Only the first space separates the name, so the JSON after it may contain
				// spaces; with no space the call gets an empty array. For example,
				// "JNIProxy_setFrame [40, 30, 800, 480]" gives the name JNIProxy_setFrame and a
				// four-element array.
				int space = line.indexOf(' ');
				String name = space < 0 ? line : line.substring(0, space);
				JSONArray args = new JSONArray(space < 0 ? "[]" : line.substring(space + 1));
				System.out.println("== " + line);
				Object result = runner.call(name, args);
				// Calls that return null print no returned line.
				if (result != null) {
					System.out.println("returned: " + result);
				}
				printNews();
			}
		} finally {
			// Placed in finally so a failing call still stops the report server and the runner.
			reportServer.stop();
			runner.stop();
		}
	}

	/**
	 * Runs an activity of the app's own, as Android would; a video runs to its end, since
	 * Robolectric's media player plays nothing.
	 */
	private void run(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// create runs on its own first, so an activity that finishes during onCreate skips start,
		// resume and visible and is only destroyed.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
		if (!controller.get().isFinishing()) {
			controller.start().resume().visible();
			// The first child of the content frame is the view the activity set as its content.
			View content = ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
			System.out.println("shows: " + content);
			VideoView video = controller.get().findViewById(R.id.videoView);
			if (video != null) {
				System.out.println("video: " + shadowOf(video).getVideoPath());
				// The completion listener is invoked directly with null for its MediaPlayer
				// argument.
				shadowOf(video).getOnCompletionListener().onCompletion(null);
			}
			// Finishing before pause and stop lets the activity's own finish path run before its
			// lifecycle winds down.
			controller.get().finish();
			controller.pause().stop();
		}
		controller.destroy();
		// Output caused by the teardown is printed under this activity's run.
		GameRunner.settle();
		printNews();
	}

	private void printNews() throws Exception {
		List<String> engine = ShadowJNIDelegateProxy.calls;
		for (; engineSeen < engine.size(); engineSeen++) {
			// Each engine call is printed with its thread name, taken from the parallel threads
			// list at the same index.
			System.out.println("engine <- " + engine.get(engineSeen) + " [" + ShadowJNIDelegateProxy.threads.get(engineSeen) + "]");
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			// The toast's text is read from the shadow's private text field by reflection.
			Object text = ReflectionHelpers.getField(Shadow.extract(toasts.get(toastsSeen)), "text");
			System.out.println("toast: " + text);
		}
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
			Dialog dialog = dialogs.get(dialogsSeen);
			// Only AlertDialogs get a title and message printed; other dialogs print their class
			// name alone.
			String text = dialog instanceof AlertDialog ? shadowOf((AlertDialog) dialog).getTitle() + " "
					+ shadowOf((AlertDialog) dialog).getMessage() : "";
			System.out.println("dialog: " + dialog.getClass().getSimpleName() + " " + text);
		}
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		// Copied so the list later kept in windowsSeen is not changed by further additions to the
		// window manager's list.
		List<View> windows = new ArrayList<View>(((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews());
		for (View window : windows) {
			if (!windowsSeen.contains(window)) {
				System.out.println("window added: " + window + " " + window.getLayoutParams());
			}
		}
		for (View window : windowsSeen) {
			if (!windows.contains(window)) {
				System.out.println("window removed: " + window);
			}
		}
		// Replacing the set means a window that is removed and added again between two prints is
		// reported as neither.
		windowsSeen = windows;
		Intent started;
		// Draining the queue prints each started intent once; because run calls printNews, intents
		// started by a running activity are drained inside that call.
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("activity started: " + started);
			// Intents without a component, and those for FanRen, are printed but not run.
			if (started.getComponent() != null && !started.getComponent().getClassName().equals(FanRen.class.getName())) {
				run(started);
			}
		}
		// The SDK's call log and the pay and report servers' requests are printed from where the
		// previous print stopped.
		for (; sdkSeen < BDGameSDK.calls.size(); sdkSeen++) {
			System.out.println("baidu sdk <- " + BDGameSDK.calls.get(sdkSeen));
		}
		for (; serverSeen < runner.payServer.requests.size(); serverSeen++) {
			System.out.println("pay server <- " + runner.payServer.requests.get(serverSeen));
		}
		for (; reportsSeen < reportServer.reports.size(); reportsSeen++) {
			System.out.println("crm report server <- " + reportServer.reports.get(reportsSeen));
		}
	}
}
