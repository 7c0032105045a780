/*
 * Checks the request builder, the response parser and statistics reporting under Robolectric. One
 * local DuokuStatServer is started before any test and its address is published through the
 * bridetra.stat.url system property. Each test then resets BDGameSDK and re-initialises
 * BridetraSdk, so sign-in state and the appid-1 and key-1 seen in requests come from setUp.
 * Builder checks parse the JSON strings the builder returns, and parser checks feed it literal
 * JSON. The statistics check polls the server's recorded requests and the Robolectric log, since
 * those arrive later.
 */
package com.bridetra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.mtjstatsdk.StatSDKService;
import com.bridetra.platform.BridetraSdk;
import com.bridetra.platform.bean.ActionNotice;
import com.bridetra.platform.bean.AdInfo;
import com.bridetra.platform.bean.BannerInfo;
import com.bridetra.platform.bean.ErrorNotice;
import com.bridetra.platform.bean.LogoListResponse;
import com.bridetra.platform.protocol.RequestBuilder;
import com.bridetra.platform.protocol.ResponseParser;
import com.bridetra.platform.response.LoginResponse;
import com.bridetra.platform.server.DuokuStatServer;
import com.bridetra.platform.stats.StatisticsManager;
import com.bridetra.platform.ui.model.GameEntry;
import com.bridetra.platform.ui.model.GameListInfo;
import com.bridetra.platform.util.AppConfig;
import com.bridetra.platform.util.Constants;

import java.util.List;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DuokuTest {
	private static DuokuStatServer server;
	/**
	 * JUnit 4 builds a new test instance per test method, so this field is read afresh for each
	 * test.
	 */
	private final RequestBuilder builder = RequestBuilder.getInstance();
	private final ResponseParser parser = new ResponseParser();

	@BeforeClass
	public static void startServer() throws Exception {
		server = new DuokuStatServer();
		// Setting the address in @BeforeClass makes the property present before setUp or any test
		// runs.
		System.setProperty("bridetra.stat.url", server.url());
	}

	@AfterClass
	public static void stopServer() {
		// Stops the shared server once all tests in the class have finished.
		server.stop();
	}

	@Before
	public void setUp() {
		// Reset runs before init so a sign-in or logout from an earlier test does not carry into
		// this one; the appid-1 and key-1 asserted later come from this init.
		BDGameSDK.reset();
		BridetraSdk.getInstance().init(RuntimeEnvironment.getApplication(), "appid-1", "key-1");
	}

	/**
	 * Logs in with a callback that ignores the result; later assertions expect the signed-in
	 * identity to read as bd_10001.
	 */
	private static void signIn() {
		BDGameSDK.login((code, desc, extra) -> { });
	}

	@Test
	public void requestsCarryTheDeviceAppAndUserFieldsAndTheirTag() throws Exception {
		// The session id is stored in AppConfig before building, and the status request is
		// expected to echo it under sessionid.
		AppConfig.getInstance(null).put("91sessionId", "s-91");
		signIn();
		// Parsing the returned string lets each field be checked by key, whatever order the
		// builder writes them in.
		JSONObject status = new JSONObject(builder.buildStatusRequest());
		assertEquals("110", status.getString("tag"));
		assertEquals("3.7.2", status.getString("version"));
		assertEquals(Build.MODEL, status.getString("ua"));
		assertEquals("android" + Build.VERSION.RELEASE, status.getString("os"));
		assertEquals("1.0.1.8.0.0", status.getString("gameversion"));
		assertEquals("baidu", status.getString("channel"));
		assertEquals("appid-1", status.getString("appid"));
		assertEquals("key-1", status.getString("appkey"));
		// Only the app id and key go into the request; the secret must stay out.
		assertFalse(status.has("app_secret"));
		assertEquals("s-91", status.getString("sessionid"));
		// bdcuid and oauthtoken are compared with the SDK's own answers rather than literals, so
		// the test does not depend on their values.
		assertEquals(StatSDKService.getCuid(RuntimeEnvironment.getApplication()), status.getString("bdcuid"));
		assertEquals("bd_10001", status.getString("oauthid"));
		assertEquals(BDGameSDK.getLoginAccessToken(), status.getString("oauthtoken"));

		// The last argument, 1, is expected back under screen_orient, and the user id under
		// userid.
		JSONObject login = new JSONObject(builder.buildLoginRequest("u1", "baidu", "tok", 1));
		assertEquals("600", login.getString("tag"));
		assertEquals("u1", login.getString("userid"));
		assertEquals("1", login.getString("screen_orient"));
		// Each request kind carries its own tag: ping 44, exit 601, orientation 43 and statistics
		// 104, besides status 110 and login 600.
		assertEquals("44", new JSONObject(builder.buildPingRequest()).getString("tag"));
		assertEquals("601", new JSONObject(builder.buildExitRequest()).getString("tag"));
		JSONObject orientation = new JSONObject(builder.buildOrientationRequest(2));
		assertEquals("43", orientation.getString("tag"));
		assertEquals("2", orientation.getString("screen_orient"));
		// The event name open is expected to become product_key opengame, with sessionid and
		// userid both carrying the signed-in id.
		JSONObject stat = new JSONObject(builder.buildStatisticsRequest("open"));
		assertEquals("104", stat.getString("tag"));
		assertEquals("bd_10001", stat.getString("sessionid"));
		assertEquals("bd_10001", stat.getString("userid"));
		assertEquals("opengame", stat.getString("product_key"));
		assertEquals("hi", new JSONObject(builder.buildPushRequest("p", "hi", "body")).getString("push_title"));
		// These two are compared as whole strings, so each must hold exactly that one key and
		// nothing more.
		assertEquals("{\"state_code\":3}", builder.buildStateRequest(3));
		assertEquals("{\"init_state\":1}", builder.buildInitStateRequest(1));
		assertEquals("bob", new JSONObject(builder.buildUserStateRequest(2, "7", "bob", "s")).getString("user_name"));
		assertEquals("bd_10001", new JSONObject(builder.buildUserInfoRequest()).getString("username"));

		// After logout the statistics request keeps its tag but leaves the user fields out
		// entirely instead of sending them empty.
		BDGameSDK.logout();
		stat = new JSONObject(builder.buildStatisticsRequest("open"));
		assertEquals("104", stat.getString("tag"));
		assertFalse(stat.has("userid"));
		assertFalse(stat.has("oauthid"));
	}

	@Test
	public void responsesFillTheirBeansAsTheJsonSays() throws Exception {
		// A non-zero errorcode is passed through unchanged: 5 in gives 5 out.
		assertEquals(5, parser.parseBaseResponse("{\"errorcode\":5,\"errormsg\":\"busy\"}").getErrorCode());
		// The parser returns a base type, hence the cast; the first logo entry takes its URL from
		// imgurl and its level from level.
		LogoListResponse logos = (LogoListResponse) parser.parseLogoResponse("{\"errorcode\":0,\"errormsg\":\"\","
				+ "\"logolist\":[{\"imgurl\":\"http://img/1.png\",\"level\":2,\"sdate\":\"20240101\"}]}");
		assertEquals("http://img/1.png", logos.getLogoList().get(0).getUrl());
		assertEquals(2, logos.getLogoList().get(0).getLevel());
		// With errorcode 1 and no logolist, the list stays null rather than empty.
		assertNull(((LogoListResponse) parser.parseLogoResponse("{\"errorcode\":1,\"errormsg\":\"x\"}")).getLogoList());

		AdInfo ad = (AdInfo) parser.parseAdResponse("{\"errorcode\":0,\"errormsg\":\"\",\"adid\":\"a1\",\"visibility\":0}");
		assertEquals("a1", ad.getAdId());
		// Parsing an ad also stores its visibility in AppConfig under ad_visibility, here 0.
		assertEquals(0, AppConfig.getInstance(null).get("ad_visibility"));

		// adv_type picks the array that is read: 1 reads banner and 2 reads recommend; both fill
		// getTags with BannerInfo entries.
		GameEntry banners = (GameEntry) parser.parseHomeAdResponse("{\"errorcode\":0,\"errormsg\":\"\",\"adv_type\":\"1\","
				+ "\"banner\":[{\"adid\":\"b1\",\"imgurl\":\"i\",\"actionurl\":\"a\"}]}");
		assertEquals("b1", ((BannerInfo) banners.getTags().get(0)).getId());
		GameEntry games = (GameEntry) parser.parseHomeAdResponse("{\"errorcode\":0,\"errormsg\":\"\",\"adv_type\":\"2\","
				+ "\"recommend\":[{\"gameId\":\"g1\",\"downloadUrl\":\"d\",\"gameIcon\":\"i\",\"name\":\"n\"}]}");
		// For a recommended game, downloadUrl becomes the entry's action URL.
		assertEquals("d", ((BannerInfo) games.getTags().get(0)).getActionUrl());
		// A list the answer leaves out reads as empty.
		assertTrue(((GameEntry) parser.parseHomeAdResponse("{\"errorcode\":0,\"errormsg\":\"\",\"adv_type\":\"1\"}")).getTags().isEmpty());
		assertTrue(((GameEntry) parser.parseHomeAdResponse("{\"errorcode\":0,\"errormsg\":\"\",\"adv_type\":\"2\"}")).getTags().isEmpty());
		// An adv_type of 0 reads neither array and leaves the tags null, unlike types 1 and 2 with
		// the array absent, which give an empty list.
		assertNull(((GameEntry) parser.parseHomeAdResponse("{\"errorcode\":0,\"errormsg\":\"\",\"adv_type\":\"0\"}")).getTags());

		// Error notices go to getGameList and action notices to getHotList.
		GameListInfo notices = (GameListInfo) parser.parseNoticeResponse("{\"errorcode\":0,\"errormsg\":\"\","
				+ "\"errornotice\":[{\"title\":\"t\",\"content\":\"c\",\"time\":\"1\"},{\"title\":\"no content\"}],"
				+ "\"actionnotice\":[{\"actiontype\":\"1\",\"title\":\"t\",\"content\":\"c\",\"time\":\"a#b\",\"link\":\"l\"},"
				+ "{\"actiontype\":\"1\",\"title\":\"t\",\"content\":\"c\",\"time\":\"ab\"},"
				+ "{\"actiontype\":\"2\",\"actionnoticeurl\":\"http://n\"},{\"actiontype\":\"3\"}]}");
		// The second error notice has no content and is expected to be dropped, leaving one.
		assertEquals(1, notices.getGameList().size());
		assertEquals("t", ((ErrorNotice) notices.getGameList().get(0)).getTitle());
		List acts = notices.getHotList();
		// Of the four action notices, two are kept: the type 1 entry whose time holds # and that
		// has a link, and the type 2 entry with a notice URL. The type 1 entry with time ab and no
		// link, and the type 3 entry, are expected to be dropped.
		assertEquals(2, acts.size());
		assertEquals("l", ((ActionNotice) acts.get(0)).getLink());
		assertEquals("http://n", ((ActionNotice) acts.get(1)).getNoticeUrl());

		// Besides the bean fields, this response carries flags the parser is expected to copy into
		// Constants.
		LoginResponse login = (LoginResponse) parser.parseLoginResponse("{\"errorcode\":0,\"errormsg\":\"\","
				+ "\"sessionid\":\"s1\",\"dkuserid\":\"d1\",\"download_flag\":1,\"omletflag\":1,"
				+ "\"screen_landscape_flag\":1,\"pop_delay_time\":3,\"pop_message\":null}");
		assertEquals("s1", login.getSessionId());
		assertEquals("d1", login.getDkUserId());
		assertEquals(3, login.getPopDelayTime());
		// A JSON null pop_message reads as null, not as the string "null".
		assertNull(login.getPopMessage());
		// download_flag 1 and omletflag 1 turn on the static flags in Constants, and
		// screen_landscape_flag is copied as is.
		assertTrue(Constants.isDownloadNative);
		assertTrue(Constants.isShowOlmet);
		assertEquals(1, Constants.screen_landscape_flag);
		// The flags are static and persist between parses; download_flag 2 is expected to read as
		// off, so the flag is not simply "non-zero".
		parser.parseLoginResponse("{\"errorcode\":0,\"errormsg\":\"\",\"download_flag\":2,\"omletflag\":0}");
		assertFalse(Constants.isDownloadNative);
		assertFalse(Constants.isShowOlmet);

		// A null answer gives errorcode -1, while a string that is not JSON is kept as the error
		// string.
		assertEquals(-1, parser.parseNetworkResponse(null).getErrorCode());
		assertEquals("raw", parser.parseNetworkResponse("raw").getErrorString());
	}

	@Test
	public void statisticsReachTheServerOnlyWithAContext() throws Exception {
		// Signing in first means the reported statistics are expected to carry userid bd_10001.
		signIn();
		StatisticsManager.getInstance().reportStat("open_shop");
		StatisticsManager.getInstance().reportStatWithParams("pay", "6", "rmb");
		// Reports reach the server asynchronously, so this polls up to 100 times at 50 ms, about 5
		// s, until both have arrived.
		for (int i = 0; i < 100 && server.requests.size() < 2; i++) {
			Thread.sleep(50);
		}
		// The two requests may arrive in either order, so the one whose statisticsid is open_shop
		// is taken as first and the other as second.
		JSONObject first = server.requests.get(0).getString("statisticsid").equals("open_shop")
				? server.requests.get(0) : server.requests.get(1);
		JSONObject second = first == server.requests.get(0) ? server.requests.get(1) : server.requests.get(0);
		assertEquals("104", first.getString("tag"));
		assertEquals("bd_10001", first.getString("userid"));
		assertEquals("6", second.getString("delta"));
		assertEquals("rmb", second.getString("type"));
		// The server's answer is logged later as well, so this waits for a responseData line
		// before checking its content.
		for (int i = 0; i < 100 && !ShadowLog.getLogs().toString().contains("responseData = "); i++) {
			Thread.sleep(50);
		}
		assertTrue(ShadowLog.getLogs().toString().contains("responseData = SimpleResponse[errorcode=0, errormsg=ok]"));

		// With a context, recordEvent is expected to add an entry to StatSDKService's events made
		// of the event name, the app id appid-1, a count of 1 and a key.
		StatisticsManager.getInstance().recordEvent(RuntimeEnvironment.getApplication(), "open_shop");
		assertTrue(StatSDKService.events.contains("open_shop,appid-1,1,YOUR_MTJ_APP_KEY"));

		// Clearing the SDK's private context field by reflection leaves the next report without a
		// context; after half a second the server still holds only the two earlier requests.
		ReflectionHelpers.setField(BridetraSdk.getInstance(), "context", null);
		StatisticsManager.getInstance().reportStat("lost");
		Thread.sleep(500);
		assertEquals(2, server.requests.size());
	}
}
