/*
 * Drives the game's screen-level entry points through GameRunner and checks what Android sees:
 * activities started, windows added through the WindowManager, the web view's loads and progress
 * bar, the video activity and the splash. Helpers pop the next started activity intent, list the
 * views held by the shadow WindowManagerImpl, and send a single touch. Engine callbacks are
 * checked through ShadowJNIDelegateProxy.calls, which a test clears before any step whose
 * callbacks must be told apart from earlier ones. tearDown turns Config.NEED_LOAD_ACTIVITY off
 * again because the splash test sets that static flag.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.VideoView;

import com.veltevio.flplatform.R;
import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.view.VideoViewActivity;

import java.io.File;
import java.util.List;

import org.cocos2dx.engine.ShadowJNIDelegateProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	private GameRunner runner;

	@Before
	public void setUp() throws Exception {
		runner = new GameRunner().launch();
	}

	@After
	public void tearDown() {
		Config.NEED_LOAD_ACTIVITY = false;
		runner.stop();
	}

	/**
	 * Pops the next intent the application started; each call consumes one, so two starts need two
	 * calls.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Every view currently added through the WindowManager; a removed window drops out of this
	 * list, which is how the tests detect a close.
	 */
	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	/**
	 * Sends only an ACTION_DOWN at (1,1) with no ACTION_UP; the views under test react to the down
	 * event alone.
	 */
	private static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void openUrlViewsWebPagesAndInstallsApks() throws Exception {
		// An http URL is opened with ACTION_VIEW on that URI, and the engine is told through
		// applicationDidHandleOpenURL_FLPlatform.
		runner.call("JNIProxy_openURL", "http://game.example/notice");
		Intent view = nextStarted();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://game.example/notice"), view.getData());
		assertTrue(GameRunner.engineGot("luaEventDispatch(applicationDidHandleOpenURL_FLPlatform)"));

		ShadowJNIDelegateProxy.calls.clear();
		// A local .apk path is started as a package install of that file, and the cleared calls
		// list shows the engine is not told.
		runner.call("JNIProxy_openURL", "/sdcard/update/game.apk");
		Intent install = nextStarted();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(new File("/sdcard/update/game.apk")), install.getData());
		assertTrue(ShadowJNIDelegateProxy.calls.isEmpty());
	}

	@Test
	public void webViewWindowShowsPagesAndCloses() throws Exception {
		// Before initWebView, setFrame and openURLByWebView add no window, so the count stays the
		// same.
		int before = windows().size();
		runner.call("JNIProxy_setFrame", 1f, 2f, 3f, 4f);
		runner.call("JNIProxy_openURLByWebView", "http://game.example/a");
		assertEquals(before, windows().size());

		runner.call("JNIProxy_initWebView");
		// initWebView adds the window, and it is the last view in the list.
		View window = windows().get(windows().size() - 1);
		// A setFrame made after init reaches the window's layout: 10.5 is cut to x = 10 and 300
		// becomes the width.
		runner.call("JNIProxy_setFrame", 10.5f, 20f, 300f, 200f);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
		assertEquals(10, params.x);
		assertEquals(300, params.width);
		assertEquals(2003, params.type);

		runner.call("JNIProxy_openURLByWebView", "http://game.example/a");
		WebView web = window.findViewById(R.id.webView);
		assertEquals("http://game.example/a", shadowOf(web).getLastLoadedUrl());
		View progress = window.findViewById(R.id.progressBar);
		// Calling the installed WebViewClient directly shows that a resource load makes the
		// progress bar visible and a finished page hides it.
		shadowOf(web).getWebViewClient().onLoadResource(web, "http://game.example/a.png");
		assertEquals(View.VISIBLE, progress.getVisibility());
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://game.example/a");
		assertEquals(View.GONE, progress.getVisibility());

		// A tap on the root view keeps the window open; a tap on the outer window view closes it.
		tap(window.findViewById(R.id.root));
		assertTrue(windows().contains(window));
		tap(window);
		assertFalse(windows().contains(window));

		// Closing again does nothing; showing a page again brings the window back.
		runner.call("JNIProxy_closeWebView");
		// The same window object and the same WebView come back, so the instance is reused rather
		// than rebuilt.
		runner.call("JNIProxy_openURLByWebView", "http://game.example/c");
		assertTrue(windows().contains(window));
		assertEquals("http://game.example/c", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void backKeyGoesBackInTheWebViewThenClosesIt() throws Exception {
		runner.call("JNIProxy_initWebView");
		View window = windows().get(windows().size() - 1);
		runner.call("JNIProxy_openURLByWebView", "http://game.example/a");
		WebView web = window.findViewById(R.id.webView);
		// A link passed to shouldOverrideUrlLoading is loaded in the same WebView, which gives it
		// a history to go back through.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://game.example/b");
		assertEquals("http://game.example/b", shadowOf(web).getLastLoadedUrl());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// With history, back calls goBack once and the window stays; without history, back closes
		// the window.
		shadowOf(web).setCanGoBack(true);
		runner.game.dispatchKeyEvent(back);
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertTrue(windows().contains(window));
		shadowOf(web).setCanGoBack(false);
		runner.game.dispatchKeyEvent(back);
		assertFalse(windows().contains(window));

		// A second init adds a new window, and closeWebView removes it.
		runner.call("JNIProxy_initWebView");
		window = windows().get(windows().size() - 1);
		runner.call("JNIProxy_openURLByWebView", "http://game.example/c");
		runner.call("JNIProxy_closeWebView");
		assertFalse(windows().contains(window));
	}

	@Test
	public void videoPlaysTheAssetCopyAndReportsItsEnd() throws Exception {
		// The assets/ prefix is dropped and only the file name reaches VideoViewActivity; the
		// flags here give landscape with skipping off, as the assertions below show.
		runner.call("JNIProxy_playVideo", "assets/openning.mp4", true, false);
		Intent intent = nextStarted();
		assertEquals(VideoViewActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("openning.mp4", intent.getStringExtra("fileName"));

		// setup runs create through resume; the asset is copied to the temp directory, the copy
		// must match the asset's available() byte count, and the video view plays the copy.
		ActivityController<VideoViewActivity> video = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
		File copy = new File(Config.VIDEO_TEMP_SDCARD_FILE_DIR, "openning.mp4");
		assertEquals(RuntimeEnvironment.getApplication().getAssets().open("openning.mp4").available(), copy.length());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.get().getRequestedOrientation());
		VideoView view = video.get().findViewById(R.id.videoView);
		assertEquals(copy.getPath(), shadowOf(view).getVideoPath());
		assertEquals(ShadowVideoView.START, shadowOf(view).getPrevVideoState());
		// Skipping is off in this run, so a tap leaves the activity running; only completion
		// finishes it, and the engine has heard didVideoPlayFinish by the time the activity is
		// destroyed.
		tap(view);
		assertFalse(video.get().isFinishing());
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(video.get().isFinishing());
		video.pause().stop().destroy();
		assertTrue(GameRunner.engineGot("didVideoPlayFinish()"));

		ShadowJNIDelegateProxy.calls.clear();
		// Reusing the intent with skipEnabled true and orientationLand false gives portrait, and a
		// tap now finishes the activity at once.
		intent.putExtra("skipEnabled", true).putExtra("orientationLand", false);
		video = Robolectric.buildActivity(VideoViewActivity.class, intent).setup();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.get().getRequestedOrientation());
		tap(video.get().findViewById(R.id.videoView));
		assertTrue(video.get().isFinishing());
	}

	@Test
	public void missingVideoFinishesAtOnce() throws Exception {
		// No asset has this name, so create alone finishes the activity, the engine still hears
		// didVideoPlayFinish, and no video view is ever built.
		runner.call("JNIProxy_playVideo", "assets/none.mp4", true, true);
		ActivityController<VideoViewActivity> video = Robolectric.buildActivity(VideoViewActivity.class, nextStarted()).create();
		assertTrue(video.get().isFinishing());
		GameRunner.settle();
		assertTrue(GameRunner.engineGot("didVideoPlayFinish()"));
		assertNull(video.get().findViewById(R.id.videoView));
	}

	@Test
	public void splashFadesTheLogoInBeforeTheGameStarts() throws Exception {
		// Turns on the splash path; tearDown turns it off again.
		Config.NEED_LOAD_ACTIVITY = true;
		long start = SystemClock.uptimeMillis();
		// Robolectric draws the frames of the fade while the main thread runs, its clock moving.
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertNotNull(load.findViewById(R.id.img_load));
		// At least 2500 ms of the main looper's clock pass during setup before FanRen is started;
		// the splash finishes only after that, so the test waits for it.
		assertTrue(SystemClock.uptimeMillis() - start >= 2500);
		assertEquals(FanRen.class.getName(), nextStarted().getComponent().getClassName());
		assertFalse(load.isFinishing());
		assertTrue(GameRunner.await(() -> load.isFinishing()));
	}
}
