/*
 * Tests the CRM features: the portal activity with its web view and loading overlay, the floating
 * icon window, playtime counting and queued data reports, with a local ReportServer receiving what
 * is sent. Each test starts a ReportServer and launches a GameRunner, and tearDown stops both.
 * openPortal reaches the portal the way the game does, through a JNIProxy_invokeLog call with the
 * CRM window type, then builds the IXCRMActivity that was started. web, overlay and errorText pick
 * the portal's children by position, so they depend on the view order inside IXWebView and
 * IXLoadingView.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevan.crm.IXCRMProxy;
import com.ixbevan.crm.server.ReportServer;
import com.ixbevan.crm.ui.IXCRMActivity;
import com.ixbevan.crm.ui.component.IXLoadingView;
import com.ixbevan.crm.ui.component.IXWebView;
import com.ixbevan.crm.ui.webview.IXWebViewEx;
import com.ixbevan.pay.IXProxy;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CrmTest {
	/**
	 * The address the player's cookies are set for and that the web view is expected to load
	 * first.
	 */
	private static final String PORTAL = "http://gamecenter.sdk.example/";
	private GameRunner runner;
	private ReportServer reportServer;

	@Before
	public void setUp() throws Exception {
		reportServer = new ReportServer();
		runner = new GameRunner().launch();
	}

	@After
	public void tearDown() {
		reportServer.stop();
		runner.stop();
	}

	private IXWebView openPortal() throws Exception {
		// LoginTest.ROLE is an open JSON object that the ext type and the closing brace complete.
		runner.call("JNIProxy_invokeLog", LoginTest.ROLE + IXProxy.EXT_CRM_WINDOW + "}");
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IXCRMActivity.class.getName(), intent.getComponent().getClassName());
		IXCRMActivity activity = Robolectric.buildActivity(IXCRMActivity.class, intent).setup().get();
		return (IXWebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * The web view is the portal's first child and the loading overlay its second.
	 */
	private static IXWebViewEx web(IXWebView portal) {
		return (IXWebViewEx) portal.getChildAt(0);
	}

	private static IXLoadingView overlay(IXWebView portal) {
		return (IXLoadingView) portal.getChildAt(1);
	}

	private static String errorText(IXWebView portal) {
		// The overlay's second child is the error panel, whose second child holds the message; a
		// hidden panel reads as empty text.
		ViewGroup panel = (ViewGroup) overlay(portal).getChildAt(1);
		return panel.getVisibility() == View.VISIBLE ? ((TextView) panel.getChildAt(1)).getText().toString() : "";
	}

	private static ConnectivityManager connectivity() {
		return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Test
	public void portalLoadsWithThePlayersCookiesUnderTheOverlay() throws Exception {
		// Logging in and sending role data with ext type 1003 come before the portal opens, so its
		// cookies can carry the channel and level 12.
		LoginTest.login(runner);
		runner.call("JNIProxy_invokeLog", LoginTest.ROLE + "1003}");
		IXWebView portal = openPortal();
		String cookies = CookieManager.getInstance().getCookie(PORTAL);
		assertTrue(cookies.contains("_sdk_aid=YOUR_IXBEVAN_APPID"));
		assertTrue(cookies.contains("_sdk_channel=baidu"));
		assertTrue(cookies.contains("_sdk_level=12"));
		// The overlay is visible before settling, while no page has loaded; progress 90 then hides
		// it.
		assertEquals(View.VISIBLE, overlay(portal).getVisibility());
		GameRunner.settle();
		assertEquals(PORTAL, shadowOf(web(portal)).getLastLoadedUrl());
		shadowOf(web(portal)).getWebChromeClient().onProgressChanged(web(portal), 90);
		assertEquals(View.GONE, overlay(portal).getVisibility());

		// The overlay's spinner is the first image of the asset, 60 px at 240 dpi.
		ImageView spinner = (ImageView) overlay(portal).getChildAt(0);
		// A 60 px image at 240 dpi scales to Robolectric's default 160 dpi as 60 × 160 / 240 = 40
		// px.
		BitmapDrawable image = (BitmapDrawable) spinner.getDrawable();
		assertEquals(40, image.getBitmap().getWidth());
	}

	private static void setNetworks(NetworkInfo.State state) {
		// Every network is switched so that no interface is left in the other state.
		for (NetworkInfo info : connectivity().getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(state);
		}
	}

	@Test
	public void offlinePortalShowsTheErrorAndRetriesOnATap() throws Exception {
		setNetworks(NetworkInfo.State.DISCONNECTED);
		IXWebView portal = openPortal();
		// Offline, the error text is shown and no URL is loaded at all.
		assertEquals("网络错误，请检查后重试.", errorText(portal));
		assertEquals(null, shadowOf(web(portal)).getLastLoadedUrl());
		RelativeLayout.LayoutParams panel = (RelativeLayout.LayoutParams) overlay(portal).getChildAt(1).getLayoutParams();
		// The error panel is centred in the overlay.
		assertEquals(RelativeLayout.TRUE, panel.getRules()[RelativeLayout.CENTER_IN_PARENT]);

		// Once back online, tapping the panel retries; the load follows a delay, so the looper is
		// advanced 600 ms before the URL is checked.
		setNetworks(NetworkInfo.State.CONNECTED);
		((ViewGroup) overlay(portal).getChildAt(1)).performClick();
		assertTrue(overlay(portal).isLoading());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(PORTAL, shadowOf(web(portal)).getLastLoadedUrl());
	}

	@Test
	public void onlyPortalLinksLoadAndTheScriptInterfaceWorks() throws Exception {
		IXWebView portal = openPortal();
		WebView web = web(portal);
		// A host that merely begins with the portal's domain is rejected: navigation is cancelled
		// and the link error shown.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://crm-portal.example.evil.example/"));
		assertEquals("网页链接失败，请重试.", errorText(portal));
		// A portal link is loaded by the view itself, once, so the WebView's own navigation is cancelled.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.crm-portal.example/gift"));
		GameRunner.settle();
		assertEquals("http://m.crm-portal.example/gift", shadowOf(web).getLastLoadedUrl());

		// The scjs interface copies gift codes to the clipboard and shares links through a chooser
		// intent.
		IXWebView.SCJavaScriptInterface scjs = (IXWebView.SCJavaScriptInterface) shadowOf(web).getJavascriptInterface("scjs");
		scjs.setGiftCode("GIFT-1");
		ClipboardManager clipboard = (ClipboardManager) runner.game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("GIFT-1", clipboard.getText().toString());
		scjs.shareLink("http://m.crm-portal.example/share");
		// The share is read from the started activities only after settling.
		GameRunner.settle();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://m.crm-portal.example/share", share.getStringExtra(Intent.EXTRA_TEXT));

		// Where the script interface is missing, the page reaches it through prompt().
		shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.crm-portal.example/gift");
		// On page finish a script is injected that turns each scjs method into a prompt call
		// prefixed ixjs:, which onJsPrompt then routes.
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("window.scjs.setGiftCode=function(a){return prompt('ixjs:scjs.setGiftCode',a);}"));
		// JsPromptResult is built by reflection with a receiver that ignores the answer.
		JsPromptResult result = ReflectionHelpers.callConstructor(JsPromptResult.class,
				ClassParameter.from(JsResult.ResultReceiver.class, (JsResult.ResultReceiver) r -> { }));
		// True means the client handled the prompt itself, so no dialog is shown.
		assertTrue(shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "ixjs:scjs.setGiftCode", "GIFT-2", result));
		assertEquals("GIFT-2", clipboard.getText().toString());

		// A load still queued when the portal is released finds no WebView and is dropped.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.crm-portal.example/next");
		portal.release();
		GameRunner.settle();
		assertEquals("http://m.crm-portal.example/gift", shadowOf(web).getLastLoadedUrl());
	}

	private static List<View> windows() {
		WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
		return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
	}

	private static void touch(View view, int action, int x, int y) {
		// Down and event times are both now; only the action and position matter here.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void floatingIconShowsDragsSnapsAndOpensThePortal() throws Exception {
		runner.call("JNIProxy_invokeLog", LoginTest.ROLE + IXProxy.EXT_CRM_FLOAT + "}");
		// The icon's window is the most recently added one.
		View root = windows().get(windows().size() - 1);
		assertEquals(ImageView.class, ((ViewGroup) root).getChildAt(0).getClass());
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
		int height = runner.game.getResources().getDisplayMetrics().heightPixels;
		assertEquals(0, lp.x);
		// The icon starts at the left edge, centred vertically for a height of 42: with a 470 px
		// screen, y = (470 - 42) / 2 = 214.
		assertEquals((height - 42) / 2, lp.y);
		View icon = ((ViewGroup) root).getChildAt(0);
		assertNotNull(((ImageView) icon).getDrawable());

		touch(icon, MotionEvent.ACTION_DOWN, 10, 200);
		touch(icon, MotionEvent.ACTION_MOVE, 110, 150);
		// A move of +100 in x shifts the window by the same 100 from its start at 0.
		assertEquals(100, lp.x);
		touch(icon, MotionEvent.ACTION_UP, 110, 150);
		touch(icon, MotionEvent.ACTION_DOWN, 110, 150);
		touch(icon, MotionEvent.ACTION_MOVE, 80, 0);
		touch(icon, MotionEvent.ACTION_UP, 80, 0);
		// The drag towards the top ends with y at 0, and that y is stored in settings_position
		// under position_y.
		assertEquals(0, lp.y);
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("settings_position", 0).getInt("position_y", -1));

		// A down and up at the same point with no move counts as a tap and opens the portal.
		touch(icon, MotionEvent.ACTION_DOWN, 5, 5);
		touch(icon, MotionEvent.ACTION_UP, 5, 5);
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(IXCRMActivity.class.getName(), open.getComponent().getClassName());

		// The icon hides while the portal activity is on top and returns when the game is; both
		// changes are awaited.
		GameRunner.setTopActivity(new ComponentName(runner.game, IXCRMActivity.class));
		assertTrue(GameRunner.await(() -> root.getVisibility() == View.GONE));
		GameRunner.setTopActivity(runner.game.getComponentName());
		assertTrue(GameRunner.await(() -> root.getVisibility() == View.VISIBLE));

		// destroy removes the icon's window from the window manager.
		IXProxy.getInstance().destroy(runner.game);
		assertFalse(windows().contains(root));
	}

	@Test
	public void playtimeIsCountedWhileResumedAndReportedFromTheTenthMinute() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Nine minutes already stored for player 10086 means one more minute reaches the tenth.
		app.getSharedPreferences("ixbevan_crm_data", 0).edit().putInt("10086_time", 9).commit();
		// The player id that the login's answer carries under the hidden key.
		IXCRMProxy.getInstance().init(app, "baidu", "10086");
		// Advancing the main looper 61 s counts one minute: 9 + 1 = 10, which is reported as
		// playtime=10, after which the stored count returns to 0.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(GameRunner.await(() -> reportServer.reports.size() == 1));
		assertEquals("aid=YOUR_IXBEVAN_APPID&channel=baidu&player=10086&level=1&pay=0&playtime=10", reportServer.reports.get(0));
		assertTrue(GameRunner.await(() -> app.getSharedPreferences("ixbevan_crm_data", 0).getInt("10086_time", -1) == 0));

		// While paused, another 61 s adds nothing; after resuming, 61 s brings the count to 1.
		runner.controller.pause();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// The real-time sleep gives any background write time to land before checking that the
		// count stayed 0.
		Thread.sleep(3500);
		assertEquals(0, app.getSharedPreferences("ixbevan_crm_data", 0).getInt("10086_time", -1));
		runner.controller.resume();
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertTrue(GameRunner.await(() -> app.getSharedPreferences("ixbevan_crm_data", 0).getInt("10086_time", -1) == 1));
	}

	@Test
	public void roleDataAndPaymentsAreReportedInTurnAndAFullQueueDrops() throws Exception {
		// Ten reports are queued at once, but only the first seven, pay 1 to 7, are expected to
		// arrive in order; settling then confirms that the last three were dropped rather than
		// delayed.
		for (int pay = 1; pay <= 10; pay++) {
			IXCRMProxy.getInstance().sendData(RuntimeEnvironment.getApplication(), "12", pay);
		}
		assertTrue(GameRunner.await(() -> reportServer.reports.size() == 7));
		GameRunner.settle();
		assertEquals(7, reportServer.reports.size());
		assertTrue(reportServer.reports.get(0).contains("&level=12&pay=1&playtime=0"));
		assertTrue(reportServer.reports.get(6).contains("&pay=7&"));

		// Values are URL-encoded, so a '%', a space or an '&' neither breaks nor splits the request.
		IXCRMProxy.getInstance().sendData(RuntimeEnvironment.getApplication(), "5 & 10%", 0);
		assertTrue(GameRunner.await(() -> reportServer.reports.size() == 8));
		// Form encoding turns a space into +, & into %26 and % into %25, so "5 & 10%" becomes
		// 5+%26+10%25.
		assertTrue(reportServer.reports.get(7).contains("&level=5+%26+10%25&pay=0&"));
	}
}
