/*
 * Tests the statistics agent against a local StatServer. setUp starts the server and sets the
 * ixbevan.stat.url system property to its URL before launching the game, and tearDown clears the
 * property and stops both. Records are made through AStatAgent. The tests then either wait for the
 * server to receive a JSON report, or read the agent's queues (EventReporter.events,
 * EventQueue.events, ActionQueue.actions) and the values PrefUtil has stored.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;

import com.ixbevan.stat.AStatAgent;
import com.ixbevan.stat.bean.LevelBean;
import com.ixbevan.stat.report.ActionQueue;
import com.ixbevan.stat.report.EventQueue;
import com.ixbevan.stat.report.EventReporter;
import com.ixbevan.stat.report.PrefUtil;
import com.ixbevan.stat.report.SdkConfig;
import com.ixbevan.stat.server.StatServer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatTest {
	/**
	 * The SDK tag that setQid and getQid accept; any other tag is refused, as
	 * recordRulesAndSettings shows.
	 */
	private static final String SDK = "ixbevan@3000";
	private GameRunner runner;
	private StatServer statServer;
	private Context context;

	@Before
	public void setUp() throws Exception {
		statServer = new StatServer();
		System.setProperty("ixbevan.stat.url", statServer.url());
		runner = new GameRunner().launch();
		// The launched game activity also serves as the Context for agent and preference calls.
		context = runner.game;
	}

	@After
	public void tearDown() {
		System.clearProperty("ixbevan.stat.url");
		statServer.stop();
		runner.stop();
	}

	/**
	 * Waits for any report to arrive and returns the newest one; the assertion fails if none
	 * arrives within GameRunner.await's wait.
	 */
	private JSONObject lastReport() throws Exception {
		assertTrue(GameRunner.await(() -> !statServer.reports.isEmpty()));
		return statServer.reports.get(statServer.reports.size() - 1);
	}

	/**
	 * Pairs consecutive arguments as key and value, so params("tab", "gems") gives {tab=gems} and
	 * params() gives an empty map; an odd count throws on the last key, and a repeated key keeps
	 * its later value.
	 */
	private static Map<String, String> params(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	@Test
	public void sessionSettingsAndExitReachTheServer() throws Exception {
		// A launch counts one session and stores the init type and a creation time.
		assertEquals("pay", SdkConfig.initType);
		assertEquals("pay", PrefUtil.getString(context, "initType", ""));
		assertEquals(1L, PrefUtil.get(context, "totalSession", 0L));
		assertFalse(PrefUtil.getString(context, "ctime", "").isEmpty());
		// Pressing back in the game sends the exit report, tagged api_exit_0, with the game's
		// settings in the header.
		runner.game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		JSONObject header = lastReport().getJSONObject("header");
		assertEquals("api_exit_0", header.getString("realMsg"));
		assertEquals("YOUR_IXBEVAN_APPID", header.getString("appId"));
		assertEquals("baidu", header.getString("channel"));
		assertEquals("baidu", header.getString("channType"));
		assertEquals("1.5", header.getString("payVersion"));
		assertEquals("pay", header.getString("sTag"));
		assertEquals("1.0.1.8.0.0", header.getString("versionName"));
		assertEquals(1, header.getInt("ttimes"));
		assertEquals(1, header.getInt("sessionNum"));

		// A second launch raises the session count to 2, and the report from OnExit carries that
		// count plus the previous session's version as lastVersion.
		runner.launch();
		assertEquals(2L, PrefUtil.get(context, "totalSession", 0L));
		AStatAgent.OnExit();
		assertTrue(GameRunner.await(() -> statServer.reports.size() == 2));
		header = statServer.reports.get(1).getJSONObject("header");
		assertEquals("1.0.1.8.0.0", header.getString("lastVersion"));
		assertEquals(2, header.getInt("ttf"));
		assertEquals(2, header.getInt("totalSession"));
	}

	@Test
	public void queuedRecordsGoUpWithAPaymentAndTheOnlineConfigComesBack() throws Exception {
		// Puts shop_open=1 into the server's config while holding its lock; the agent later
		// returns this value from getConfParameter.
		synchronized (statServer.config) {
			statServer.config.put("shop_open", "1");
		}
		AStatAgent.event(context, "open_shop", params("tab", "gems"));
		AStatAgent.eventBegin(context, "battle", params());
		AStatAgent.eventEnd(context, "battle", params());
		AStatAgent.startLevel("1-1");
		AStatAgent.finishLevel("1-1");
		AStatAgent.startLevel("1-2");
		AStatAgent.startTask("t1", "main");
		AStatAgent.finishTask("t1");
		AStatAgent.startTask("t2", "side");
		AStatAgent.failTask("t2", "boss");
		AStatAgent.buy("sword", 1, 100);
		AStatAgent.use("potion", "heal", 2, 5);
		// The payment uploads the queued records in one report: the open_shop event, the timed
		// battle, two level entries, the two tasks, the buy and the item use.
		AStatAgent.pay(6, 60, 1, "baidu", "钻石");

		JSONObject report = lastReport();
		assertEquals(1, report.getJSONObject("header").getInt("paytimes"));
		JSONArray events = report.getJSONArray("event");
		assertEquals("open_shop", events.getJSONObject(0).getString("name"));
		assertEquals("gems", events.getJSONObject(0).getJSONObject("params").getString("tab"));
		assertTrue(events.getJSONObject(1).getLong("duration") >= 0);
		assertEquals(2, report.getJSONArray("level").length());
		// The second action is the failed task: type 3, with the failure reason in count and the
		// task type in value.
		JSONObject failed = report.getJSONArray("action").getJSONObject(1);
		assertEquals(2, report.getJSONArray("action").length());
		assertEquals(3, failed.getInt("type"));
		assertEquals("boss", failed.getString("count"));
		assertEquals("side", failed.getString("value"));
		assertEquals("sword", report.getJSONArray("buy").getJSONObject(0).getString("name"));
		assertEquals(2, report.getJSONArray("item").getJSONObject(0).getInt("number"));
		assertEquals(60, report.getJSONArray("pay").getJSONObject(0).getInt("realCoin"));

		// After the upload, the reporter's list becomes null and the action queue is null; only
		// level 1-2, which was never finished, stays queued.
		assertTrue(GameRunner.await(() -> EventReporter.events == null));
		assertEquals(1, EventQueue.events.size());
		assertEquals("1-2", ((LevelBean) EventQueue.events.get(0)).levelId);
		assertNull(ActionQueue.actions);
		assertEquals("1", AStatAgent.getConfParameter(context, "shop_open", "0"));
		// paytimes is 1 in the uploaded header but 2 in preferences afterwards.
		assertEquals(2L, PrefUtil.get(context, "paytimes", 0L));
	}

	@Test
	public void aFailedUploadKeepsTheRecords() throws Exception {
		// With the server stopped, the payment's upload fails and the event stays in
		// EventReporter.events; a direct upload then returns false and still keeps it.
		statServer.stop();
		AStatAgent.event(context, "open_shop", params());
		AStatAgent.pay(6, 60, 1);
		Thread.sleep(1500);
		GameRunner.settle();
		assertEquals(1, EventReporter.events.size());
		assertFalse(SdkConfig.upload(context, true, 0L, "retry"));
		assertEquals(1, EventReporter.events.size());
	}

	@Test
	public void playerUploadsOnlyForANewPlayer() throws Exception {
		// The first call for p1 uploads a player report; a second call for the same id, even with
		// a new level, sends nothing within 1.5 s.
		AStatAgent.player("p1", "韩立", 20, 1, "baidu", "", "", "");
		AStatAgent.role("r1");
		JSONObject player = lastReport().getJSONObject("player");
		assertEquals("p1", player.getString("id"));
		assertEquals("韩立", player.getString("name"));
		AStatAgent.player("p1", "韩立", 21, 1, "baidu", "", "", "");
		Thread.sleep(1500);
		assertEquals(1, statServer.reports.size());
		assertEquals(1, player.getInt("accNum"));
	}

	@Test
	public void recordRulesAndSettings() throws Exception {
		// A finish or fail with no matching start records nothing, and starting 1-1 twice keeps a
		// single entry.
		AStatAgent.finishLevel("9-9");
		AStatAgent.failTask("t9", "boss");
		AStatAgent.startLevel("1-1");
		AStatAgent.startLevel("1-1");
		assertEquals(1, EventQueue.events.size());
		assertTrue(ActionQueue.actions.isEmpty());
		// failLevel turns the open entry into a failed one of type 3, with its reason and a
		// non-negative duration.
		AStatAgent.failLevel("1-1", "died");
		LevelBean failed = (LevelBean) EventQueue.events.get(0);
		assertEquals(3, failed.type);
		assertEquals("died", failed.reason);
		assertTrue(failed.duration >= 0);

		// setQid needs the SDK tag; even after SdkConfig.qid is emptied, getQid still gives q1, so
		// the value is not read from that field, and another tag gets "".
		assertFalse(AStatAgent.setQid(context, "q1", "other"));
		assertTrue(AStatAgent.setQid(context, "q1", SDK));
		SdkConfig.qid = "";
		assertEquals("q1", AStatAgent.getQid(context, SDK));
		assertEquals("", AStatAgent.getQid(context, "other"));
		// setEngineType returns false yet still stores the engine name.
		assertFalse(AStatAgent.setEngineType(context, "cocos2dx-3.2", SDK));
		assertEquals("cocos2dx-3.2", PrefUtil.getString(context, "engine", ""));
		// setPushSdkInfo shows up in the qIxbevanInfo config text, which has one "key: value" line
		// per setting and ends with release: true.
		AStatAgent.setPushSdkInfo(context, "2.0", SDK);
		assertTrue(AStatAgent.getConfParameter(context, "qIxbevanInfo", "").contains("sTag: push\n"));
		assertTrue(AStatAgent.getConfParameter(context, "qIxbevanInfo", "").endsWith("release: true\n"));
		AStatAgent.setChannel(context, "store");
		assertEquals("store", PrefUtil.getString(context, "channel", ""));
	}
}
