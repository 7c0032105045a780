/*
 * Drives login from the engine's bridge calls through LoginManager, the pay server's token check
 * and the Baidu SDK, then checks toasts, recorded events, engine callbacks and the stored session.
 * Most tests launch through GameRunner first, whose reset clears the singletons, so each starts
 * with no user. Failures are checked by the toast shown and the login fail event left in
 * EventReporter. PurchaseTest reuses ROLE and login.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.gamesdk.BDGameSDK;
import com.ixbevan.crm.report.DataReporter;
import com.ixbevan.pay.IXProxy;
import com.ixbevan.pay.auth.LoginManager;
import com.ixbevan.pay.dispatcher.IXPayDispatcher;
import com.ixbevan.pay.login.IXUserGameData;
import com.ixbevan.stat.AStatAgent;
import com.ixbevan.stat.bean.EventBean;
import com.ixbevan.stat.report.EventReporter;
import com.ixbevan.stat.report.PlayerTracker;
import com.veltevio.flplatform.util.JNIDelegateProxy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * JSON for a role up to the open extType value; callers append the type and the closing brace,
	 * as in ROLE + "1003}".
	 */
	static final String ROLE = "{\"sdkName\":\"starscloudandr\",\"playerId\":\"10086\",\"playerLevel\":12,"
			+ "\"createTime\":1700000000,\"levelChangeTime\":1700003600,\"magicStone\":300,\"vipLevel\":2,"
			+ "\"serverId\":5,\"serverName\":\"S5\",\"partyName\":\"青云\",\"extType\":";
	private GameRunner runner;

	@Before
	public void setUp() throws Exception {
		runner = new GameRunner();
	}

	@After
	public void tearDown() {
		// Verification is turned back on before the runner stops, since one test switches it off.
		runner.payServer.setVerify(true);
		runner.stop();
	}

	static boolean loginFailRecorded(String reason) {
		// A null event list counts as nothing recorded and yields false.
		for (Object bean : EventReporter.events == null ? new Object[0] : EventReporter.events.toArray()) {
			EventBean event = (EventBean) bean;
			if (event.name.equals("login") && "fail".equals(event.params.get("status"))
					&& reason.equals(event.params.get("reason"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Asks for a login through the bridge, then waits up to ten seconds for LoginManager to hold a
	 * user, failing the test if none appears.
	 */
	static void login(GameRunner runner) throws Exception {
		runner.call("JNIProxy_goLogin");
		assertTrue(GameRunner.await(() -> LoginManager.getInstance().getUser() != null));
	}

	@Test
	public void loginVerifiesWithThePayServerAndCallsBackTheEngine() throws Exception {
		runner.launch();
		login(runner);

		assertEquals("/pm/checktoken?t=baidu1.53.7.2 content=", runner.payServer.requests.get(0));
		// The engine's callback carries an empty string for every field except the target server.
		assertTrue(GameRunner.engineGot("loginCallback({\"username\":\"\",\"suid\":\"\",\"targetServerId\":\"baidu\","
				+ "\"verifyToken\":\"\",\"timestamp\":\"\",\"signStr\":\"\"})"));
		assertTrue(BDGameSDK.calls.contains("showFloatView"));
		assertEquals("baidu", DataReporter.getInstance().getChannel());
	}

	@Test
	public void refusedVerificationToastsRecordsAndLogsInAgain() throws Exception {
		runner.launch();
		// goLogin is called directly, so the main thread is not settled first; waiting for two
		// requests lets the refused check be followed by the second login attempt.
		runner.payServer.setVerify(false);
		JNIDelegateProxy.JNIProxy_goLogin();
		assertTrue(GameRunner.await(() -> runner.payServer.requests.size() >= 2));

		assertTrue(ShadowToast.showedToast("验证用户信息失败，请重新登录"));
		assertTrue(loginFailRecorded("验证用户信息失败，请重新登录"));
		assertNull(LoginManager.getInstance().getUser());
		// Once the server accepts again, the retried login is expected to succeed with no further
		// call from the engine.
		runner.payServer.setVerify(true);
		assertTrue(GameRunner.await(() -> LoginManager.getInstance().getUser() != null));
	}

	@Test
	public void loginRefusesWithoutListenerOrNetworkAndDropsEarlyResults() throws Exception {
		// Without a launch, a login result arriving before any login was started must send nothing
		// to the pay server.
		GameRunner.reset();
		LoginManager.getInstance().onLoginResult(0, "");
		GameRunner.settle();
		assertTrue(runner.payServer.requests.isEmpty());

		runner.launch();
		// With the listener cleared after launch, goLogin refuses with a toast before the Baidu
		// SDK is asked to log in.
		IXProxy.getInstance().setUserActionListener(null);
		runner.call("JNIProxy_goLogin");
		assertTrue(ShadowToast.showedToast("登录接口回调不能为空"));
		assertFalse(BDGameSDK.calls.contains("login"));

		// A fresh launch starts over from reset singletons; this time no network is active, which
		// must also stop the login before the SDK.
		runner.launch();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		runner.call("JNIProxy_goLogin");
		assertTrue(ShadowToast.showedToast("无法连接到网络，请检查您的手机网络设置！"));
		assertFalse(BDGameSDK.calls.contains("login"));
	}

	@Test
	public void cancellingTheVerificationFailsTheLogin() throws Exception {
		runner.launch();
		JNIDelegateProxy.JNIProxy_goLogin();
		Dialog dialog = null;
		// Steps the main thread one task at a time, at most 100, until the latest dialog is a
		// ProgressDialog, so the verification dialog is caught while still open.
		for (int step = 0; step < 100 && (dialog == null || dialog.getClass() != android.app.ProgressDialog.class); step++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
			dialog = ShadowDialog.getLatestDialog();
		}
		// Called at once, as a tap would, before the verification's answer is handled.
		shadowOf(dialog).getOnCancelListener().onCancel(dialog);
		GameRunner.settle();

		assertTrue(ShadowToast.showedToast("用户信息验证被取消，请重新登录"));
		assertTrue(loginFailRecorded("用户信息验证被取消，请重新登录"));
	}

	@Test
	public void logoutEndsBothSessions() throws Exception {
		runner.launch();
		login(runner);
		runner.call("JNIProxy_goLogout");

		assertTrue(BDGameSDK.calls.contains("logout"));
		assertFalse(BDGameSDK.isLogined());
		assertNull(LoginManager.getInstance().getUser());
	}

	@Test
	public void accountSwitchLogsTheOldPlayerOutAndExpiryClearsTheSession() throws Exception {
		runner.launch();
		login(runner);
		// The pay server's answer carries the user id only under the hidden key, so the stand-in's
		// logins all have the id ""; here the game holds an earlier player's id.
		runner.game.nowUserId = "bd_10001";
		// Switching to another id while the game holds a different one logs the old player out:
		// the engine gets logoutCallback, a second token check follows and nowUserId is cleared.
		BDGameSDK.switchAccount("bd_20002");
		assertTrue(GameRunner.await(() -> GameRunner.engineGot("logoutCallback()")));
		assertEquals(2, runner.payServer.requests.size());
		assertEquals("", runner.game.nowUserId);

		BDGameSDK.expireSession();
		GameRunner.settle();
		assertNull(LoginManager.getInstance().getUser());
	}

	@Test
	public void roleDataIsKeptOnlyAfterLoginAndFillsThePlayerStats() throws Exception {
		runner.launch();
		runner.call("JNIProxy_invokeLog", ROLE + "1003}");
		assertTrue(ShadowToast.showedToast("您需要先登录！"));
		assertNull(LoginManager.getInstance().getGameData());

		login(runner);
		// Registers a player with the stats before the role data is sent; the role's level and
		// party name are then expected in PlayerTracker.playerInfo.
		AStatAgent.player("bd_10001", "", 0, 0, "baidu", "", "", "");
		runner.call("JNIProxy_invokeLog", ROLE + "1003}");
		IXUserGameData data = LoginManager.getInstance().getGameData();
		// Traced: playerId 10086, playerLevel 12 and serverId 5 come back as strings, and
		// levelChangeTime 1700003600 becomes the level-up time as a long.
		assertEquals("10086", data.getUserRoleId());
		assertEquals("12", data.getUserRoleLevel());
		assertEquals("5", data.getUserZoneId());
		assertEquals(1700003600L, data.getUserRoleLevelUpTime());
		assertEquals("12", PlayerTracker.playerInfo.roleLevel);
		assertEquals("青云", PlayerTracker.playerInfo.partyName);

		// Level 13 with extType 1002 leaves the stored level at 12, so only the 1003 type is
		// expected to update the stored role.
		runner.call("JNIProxy_invokeLog", ROLE.replace("\"playerLevel\":12", "\"playerLevel\":13") + "1002}");
		assertEquals("12", LoginManager.getInstance().getGameData().getUserRoleLevel());
	}

	@Test
	public void playerDataReadsBothKeySchemes() {
		// Keys without the ixbevan_ prefix: roleCTime is read as an int and returned as a long,
		// and with no VIP key the level comes out as 1.
		Bundle legacy = new Bundle();
		legacy.putString("rolename", "韩立");
		legacy.putString("roleLevel", "30");
		legacy.putString("zoneId", "7");
		legacy.putInt("roleCTime", 1600000000);
		IXUserGameData data = IXPayDispatcher.getInstance().convertPlayerData(new Intent().putExtras(legacy));
		assertEquals("韩立", data.getUserRoleName());
		assertEquals("30", data.getUserRoleLevel());
		assertEquals("7", data.getUserZoneId());
		assertEquals(1600000000L, data.getUserRoleCreateTime());
		assertEquals("1", data.getUserVipLevel());

		// Keys with the ixbevan_ prefix: the int level 31 comes back as the string "31", and with
		// no VIP key this scheme gives 0. A null intent still yields data rather than null.
		Bundle current = new Bundle();
		current.putString("ixbevan_roleName", "韩立");
		current.putInt("ixbevan_roleLevel", 31);
		data = IXPayDispatcher.getInstance().convertPlayerData(new Intent().putExtras(current));
		assertEquals("31", data.getUserRoleLevel());
		assertEquals("0", data.getUserVipLevel());
		assertNotNull(IXPayDispatcher.getInstance().convertPlayerData(null));
	}
}
