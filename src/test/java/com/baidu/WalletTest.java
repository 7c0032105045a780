/*
 * Exercises the wallet's REST client, its one-time-password and pay-code logic, and its per-user
 * local storage under Robolectric. Each test gets a fresh loopback HTTP server, and its handler
 * logs every request into received as method, URI, body, user agent and X-Token. The server
 * answers by path: GBK text by default, JSON, broken JSON, a gzip body, 404 or 204. Every request
 * is built through request, so all calls share one user agent and charset. tearDown clears the
 * proxy properties and stops the server, so the next test starts without a proxy.
 */
package com.baidu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.baidu.android.pay.SafePay;
import com.baidu.apollon.restnet.RestNameValuePair;
import com.baidu.apollon.restnet.RestRuntimeException;
import com.baidu.apollon.restnet.client.HttpResponseExtractor;
import com.baidu.apollon.restnet.client.Request;
import com.baidu.apollon.restnet.client.Response;
import com.baidu.apollon.restnet.client.urlconnection.RequestFactory;
import com.baidu.apollon.restnet.converter.ByteArrayMessageConverter;
import com.baidu.apollon.restnet.converter.JsonMessageConverter;
import com.baidu.apollon.restnet.converter.StringMessageConverter;
import com.baidu.apollon.restnet.http.HttpDefines.HttpMethod;
import com.baidu.scancode.datamodel.GetOTPKeyAndBfbIdResponse;
import com.baidu.scancode.datamodel.GetPayTypeInfoResponse;
import com.baidu.scancode.datamodel.ScanCodeBankInfo;
import com.baidu.scancode.datamodel.ScanCodePayStyleInfo;
import com.baidu.scancode.otp.HotpToken;
import com.baidu.scancode.otp.TimeBasedToken;
import com.baidu.scancode.otp.TokenUtils;
import com.baidu.scancode.storage.LocalDataManager;
import com.baidu.wallet.api.BaiduWallet;
import com.baidu.wallet.core.DebugConfig;
import com.baidu.wallet.core.utils.SharedPreferencesUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
	/**
	 * Hex text used as the shared secret by every token and OTP-key test.
	 */
	private static final String RFC_SECRET = "3132333435363738393031323334353637383930";
	private Context context;
	private HttpServer server;
	/**
	 * Synchronized because the server's handler thread adds to it while the test thread reads it;
	 * entry i is the i-th request that reached this server directly.
	 */
	private final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// An empty pass uid starts each test with no signed-in user; the per-user storage tests
		// switch users from there.
		BaiduWallet.getInstance().setPassUid("");
		// Port 0 lets the system pick a free port, which url reads back through getAddress.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			String path = exchange.getRequestURI().getPath();
			// An absent header is logged as the text null, and an empty body leaves two spaces.
			// The exact strings asserted below depend on both.
			received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body
					+ " UA=" + exchange.getRequestHeaders().getFirst("User-Agent")
					+ " X-Token=" + exchange.getRequestHeaders().getFirst("X-Token"));
			// The default answer is GBK-encoded and labelled so in Content-Type, so reading it
			// back as 你好 shows that the client decodes by the declared charset.
			byte[] answer = "你好".getBytes("GBK");
			if (path.equals("/json")) {
				// Only the default branch sets a Content-Type; the JSON, broken-JSON and gzip
				// answers carry none.
				answer = "{\"display_name\":\"招商银行\",\"enabled\":\"1\",\"isBankCard\":true}".getBytes("UTF-8");
			} else if (path.equals("/bad-json")) {
				answer = "{oops".getBytes("UTF-8");
			} else if (path.equals("/gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(zipped);
				gzip.write("unzipped body".getBytes("UTF-8"));
				gzip.close();
				answer = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			} else {
				exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=GBK");
			}
			// A 204 must be sent with length -1 and no body. The 404 still carries the default
			// text.
			int status = path.equals("/missing") ? 404 : path.equals("/empty") ? 204 : 200;
			exchange.sendResponseHeaders(status, status == 204 ? -1 : answer.length);
			OutputStream out = exchange.getResponseBody();
			if (status != 204) {
				out.write(answer);
			}
			out.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	private String url(String path) {
		return "http://localhost:" + server.getAddress().getPort() + path;
	}

	/**
	 * A null uri is passed through as null, which retryRules uses to make the request fail inside
	 * the client.
	 */
	private Request request(String uri, HttpMethod method, RestNameValuePair... params) {
		return RequestFactory.getInstance().createRequest(context, "test", "Wallet/1.0",
				uri == null ? null : URI.create(uri), method, Arrays.asList(params), "UTF-8");
	}

	@Test
	public void getAndPostCarryTheParametersHeadersAndUserAgent() throws Exception {
		// The null value and the pair with an empty name test how parameters are encoded.
		Request get = request(url("/text?x=1"), HttpMethod.GET, new RestNameValuePair("a", "1 2"),
				new RestNameValuePair("b", null), new RestNameValuePair("", "skipped"));
		get.getHeaders().put("X-Token", Collections.singletonList("t-1"));
		Response response = get.getResponse();
		assertEquals("你好", new HttpResponseExtractor(String.class, new StringMessageConverter()).extractData(response));
		// The parameters are appended to the existing query with &. The space in 1 2 becomes +,
		// the null value gives an empty b=, and the empty-named pair is dropped. A GET sends no
		// body.
		assertEquals("GET /text?x=1&a=1+2&b=  UA=Wallet/1.0 X-Token=t-1", received.get(0));

		request(url("/text"), HttpMethod.POST, new RestNameValuePair("a", "1")).getResponse();
		// On POST the parameters form the body instead of the query. X-Token is null because
		// headers belong to each request.
		assertEquals("POST /text a=1 UA=Wallet/1.0 X-Token=null", received.get(1));
		// The client gives no response object for PUT.
		assertNull(request(url("/text"), HttpMethod.PUT).getResponse());
	}

	@Test
	public void bodiesAreReadByTheirConverter() throws Exception {
		// The gzip answer comes back inflated, since the server marked it with Content-Encoding
		// gzip.
		Response gzip = request(url("/gzip"), HttpMethod.GET).getResponse();
		assertArrayEquals("unzipped body".getBytes("UTF-8"),
				(byte[]) new HttpResponseExtractor(byte[].class, new ByteArrayMessageConverter()).extractData(gzip));

		// One extractor handles three answers. A JSON object is mapped onto ScanCodeBankInfo's
		// fields, malformed JSON must raise RestRuntimeException, and a 204 with an empty body
		// yields null.
		HttpResponseExtractor json = new HttpResponseExtractor(ScanCodeBankInfo.class, new JsonMessageConverter());
		ScanCodeBankInfo bank = (ScanCodeBankInfo) json.extractData(request(url("/json"), HttpMethod.GET).getResponse());
		assertEquals("招商银行", bank.display_name);
		assertEquals("1", bank.enabled);
		try {
			json.extractData(request(url("/bad-json"), HttpMethod.GET).getResponse());
			fail();
		} catch (RestRuntimeException expected) {
		}
		assertNull(json.extractData(request(url("/empty"), HttpMethod.GET).getResponse()));
	}

	@Test
	public void retryRules() throws Exception {
		try {
			// The .invalid domain never resolves, so this request fails before anything reaches
			// the server.
			request("http://no-such-host.invalid/", HttpMethod.GET).getResponse();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("UnknownHostException exception"));
		}
		try {
			request(url("/missing"), HttpMethod.GET).getResponse();
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof IOException);
		}
		// The single entry is the 404 request, so an HTTP error answer is not sent again.
		assertEquals(1, received.size());
		long start = System.currentTimeMillis();
		try {
			request(null, HttpMethod.GET).getResponse();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("NPE in HttpClient"));
		}
		// The null URI fails inside the client, and at least 4500 ms, three times 1500 ms, pass
		// before the failure is reported.
		assertTrue(System.currentTimeMillis() - start >= 3 * 1500);
	}

	@Test
	public void offWifiTheNetworksProxyIsUsedAndDroppedWhenItFails() throws Exception {
		// A second loopback server acts as the HTTP proxy. It records each request's target, which
		// arrives as the full URL, and answers GET with 200 and POST with 500.
		HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		List<String> proxied = new ArrayList<String>();
		proxy.createContext("/", exchange -> {
			proxied.add(exchange.getRequestURI().toString());
			exchange.sendResponseHeaders(exchange.getRequestMethod().equals("POST") ? 500 : 200, 2);
			exchange.getResponseBody().write("px".getBytes());
			exchange.close();
		});
		proxy.start();
		// The proxy is given through the standard http.proxyHost and http.proxyPort properties,
		// which tearDown clears.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", "" + proxy.getAddress().getPort());
		request(url("/text"), HttpMethod.GET).getResponse();
		assertEquals(Collections.singletonList(url("/text")), proxied);
		// The GET went only through the proxy; the target server saw nothing.
		assertTrue(received.isEmpty());
		// A POST that the server answered, even with an error, is not sent again directly.
		try {
			request(url("/text"), HttpMethod.POST, new RestNameValuePair("a", "1")).getResponse();
			fail();
		} catch (Exception e) {
			assertTrue(e instanceof IOException);
		}
		// The POST reached the proxy, got 500 and failed with IOException, with no second, direct
		// attempt.
		assertEquals(2, proxied.size());
		assertTrue(received.isEmpty());
		proxy.stop(0);

		// The proxy is stopped but the properties are still set, yet this GET reaches the server
		// directly. A proxy that cannot be reached is therefore bypassed.
		request(url("/text"), HttpMethod.GET).getResponse();
		assertEquals(1, received.size());
	}

	@Test
	public void certificatesAreReplacedOnlyInTestEnvironments() {
		SSLSocketFactory platform = HttpsURLConnection.getDefaultSSLSocketFactory();
		// An https URL pointing at the plain HTTP server, so the handshake fails. Only the side
		// effect on the default socket factory matters here.
		String closed = "https://localhost:" + server.getAddress().getPort() + "/";
		try {
			request(closed, HttpMethod.GET).getResponse();
		} catch (Exception expected) {
		}
		// Without a test environment, the JVM-wide default factory is left as it was.
		assertEquals(platform, HttpsURLConnection.getDefaultSSLSocketFactory());
		// Marking the environment QA in the debug preferences makes the client install its own
		// default factory on the next request.
		SharedPreferencesUtils.setParam(context, DebugConfig.PREFERENCES, "environment", "QA");
		try {
			request(closed, HttpMethod.GET).getResponse();
		} catch (Exception expected) {
		}
		assertNotEquals(platform, HttpsURLConnection.getDefaultSSLSocketFactory());
		// The default factory is global to the JVM, so it is put back for the tests that run after
		// this one.
		HttpsURLConnection.setDefaultSSLSocketFactory(platform);
	}

	@Test
	public void otpTokensFollowRfc4226AndTheServerTime() throws Exception {
		// Expected six-digit codes for counters 0 to 9 with RFC_SECRET.
		String[] expected = { "755224", "287082", "359152", "969429", "338314", "254676", "287922", "162583",
				"399871", "520489" };
		for (int counter = 0; counter < expected.length; counter++) {
			assertEquals(expected[counter], new HotpToken(RFC_SECRET, counter, 6).generateToken(context));
		}
		// With the server time set 3600 seconds apart, the time step is the current time minus
		// 3600 s, counted in 30 s steps. At 1,000,000 s the step is 996,400 / 30 = 33,213 by
		// integer division.
		LocalDataManager.setLaterServerTime(context, 3600);
		long step = (System.currentTimeMillis() / 1000 - 3600) / 30;
		String token = new TimeBasedToken(RFC_SECRET, 30, 0, 6).generateToken(context);
		// Either step or the next one is accepted, since a 30 s boundary may pass between
		// computing step and generating the token.
		assertTrue(token.equals(new HotpToken(RFC_SECRET, step, 6).generateToken(context))
				|| token.equals(new HotpToken(RFC_SECRET, step + 1, 6).generateToken(context)));
		// This short form is four characters long, and an empty secret gives an empty string
		// instead of an error.
		assertEquals(4, TokenUtils.generateToken(context, 30, RFC_SECRET).length());
		assertEquals("", TokenUtils.generateToken(context, 30, ""));
	}

	@Test
	public void localEncryptionBindsTheCodeToTheSignedInUser() throws Exception {
		byte[] key = "ab".getBytes();
		// Applying xorBytes twice with the same key restores the input, here five bytes against a
		// two-byte key.
		byte[] once = TokenUtils.xorBytes("12345".getBytes(), key);
		assertEquals("12345", new String(TokenUtils.xorBytes(once, key)));
		// Text that was never encrypted decrypts to an empty string.
		assertEquals("", TokenUtils.decryptLocal("not encrypted", context));

		String plain = TokenUtils.encryptLocal("12345", context);
		assertEquals("12345", TokenUtils.decryptLocal(plain, context));
		BaiduWallet.getInstance().setPassUid("uid-7");
		// With a user signed in, the ciphertext differs from the one made with no user. It still
		// decrypts for that user, but another user gets something other than the code.
		String bound = TokenUtils.encryptLocal("12345", context);
		assertNotEquals(plain, bound);
		assertEquals("12345", TokenUtils.decryptLocal(bound, context));
		BaiduWallet.getInstance().setPassUid("uid-8");
		assertNotEquals("12345", TokenUtils.decryptLocal(bound, context));
	}

	/**
	 * Builds pay types with an enabled balance and one enabled card per argument, each selected
	 * when its flag is 1, all under pay code pc-1.
	 */
	private static GetPayTypeInfoResponse payTypes(String balanceSelected, String... cardsSelected) {
		GetPayTypeInfoResponse info = new GetPayTypeInfoResponse();
		info.pay = new ScanCodePayStyleInfo();
		info.pay.balance = new ScanCodePayStyleInfo.BalanceInfo();
		info.pay.balance.enabled = "1";
		info.pay.balance.selected = balanceSelected;
		info.pay.balance.display_name = "余额";
		info.pay.easypay = new ScanCodeBankInfo[cardsSelected.length];
		for (int i = 0; i < cardsSelected.length; i++) {
			info.pay.easypay[i] = new ScanCodeBankInfo();
			info.pay.easypay[i].enabled = "1";
			info.pay.easypay[i].selected = cardsSelected[i];
			info.pay.easypay[i].display_name = "card" + i;
		}
		info.pay_code = "pc-1";
		return info;
	}

	@Test
	public void payTypesAreStoredPerUserAndChoseTheSelectedWay() {
		// Index 0 means no method, 1 the balance, and 2 onward the cards in order. With the
		// balance selected the answer is 1; with only the second card selected it is 2 + 1 = 3.
		assertEquals(0, LocalDataManager.getSelectedPayIndex(null));
		assertEquals(1, LocalDataManager.getSelectedPayIndex(payTypes("1", "1").pay));
		assertEquals(3, LocalDataManager.getSelectedPayIndex(payTypes("0", "0", "1").pay));

		BaiduWallet.getInstance().setPassUid("uid-7");
		LocalDataManager.savePayTypeInfo(payTypes("0", "0", "1"), context);
		assertEquals(Integer.valueOf(3), LocalDataManager.getCurrentIndex(context));
		// Once pay types are stored for the user, getMoreCard reports 0.
		assertEquals("0", LocalDataManager.getMoreCard(context));
		assertEquals("pc-1", LocalDataManager.getPayCode(context));
		ScanCodeBankInfo balance = LocalDataManager.getBankInfoAt(1, context);
		assertEquals("余额", balance.display_name);
		assertFalse(balance.isBankCard);
		assertEquals("card1", LocalDataManager.getBankInfoAt(3, context).display_name);
		// Index 0 holds no method.
		assertNull(LocalDataManager.getBankInfoAt(0, context));
		// Without a balance, index 1 stays its place and the cards keep their indexes.
		GetPayTypeInfoResponse cardsOnly = payTypes("0", "0", "1");
		cardsOnly.pay.balance = null;
		LocalDataManager.savePayTypeInfo(cardsOnly, context);
		// Even with no balance, the second card stays at index 3 instead of shifting down to 2.
		assertEquals("card1", LocalDataManager.getBankInfoAt(LocalDataManager.getCurrentIndex(context), context).display_name);

		BaiduWallet.getInstance().setPassUid("uid-8");
		// Storage is kept per user, so uid-8 sees no pay types and getMoreCard falls back to 1.
		assertNull(LocalDataManager.getPayTypeInfo(context));
		assertEquals("1", LocalDataManager.getMoreCard(context));
	}

	private static GetOTPKeyAndBfbIdResponse otpKey(String bfbId) {
		GetOTPKeyAndBfbIdResponse response = new GetOTPKeyAndBfbIdResponse();
		// The key is a pipe-separated string beginning walletotp, wrapped by SafePay's
		// tokenEncrypt, with bfbId in the third field and RFC_SECRET in the fourth.
		response.token_info = SafePay.getInstance()
				.tokenEncrypt("walletotp|1|" + bfbId + "|" + RFC_SECRET + "|4|5|6|30|9");
		return response;
	}

	@Test
	public void payCodeComesOnlyFromAValidWalletOtpKey() {
		BaiduWallet.getInstance().setPassUid("uid-7");
		// A user with no stored OTP key gets an empty pay code.
		assertTrue(LocalDataManager.hasNoOtpKey(context));
		assertEquals("", LocalDataManager.generatePayCode(context));
		// Only a key whose text begins with walletotp counts as a wallet OTP key.
		assertTrue(LocalDataManager.isWalletOtp(otpKey("12345678901").token_info));
		assertFalse(LocalDataManager.isWalletOtp(SafePay.getInstance().tokenEncrypt("bankotp|1|2")));

		LocalDataManager.savePayTypeInfo(payTypes("1"), context);
		LocalDataManager.saveOtpKey(otpKey("12345678901"), context);
		assertFalse(LocalDataManager.hasNoOtpKey(context));
		// With pay types stored and an 11-digit bfbId, the pay code is 18 characters long and
		// begins with 311.
		String code = LocalDataManager.generatePayCode(context);
		assertEquals(18, code.length());
		assertTrue(code.startsWith("311"));

		LocalDataManager.saveOtpKey(otpKey("123"), context);
		// A three-digit bfbId yields no pay code.
		assertEquals("", LocalDataManager.generatePayCode(context));
		// Clearing the key returns the user to the no-key state.
		LocalDataManager.clearOtpKey(context);
		assertTrue(LocalDataManager.hasNoOtpKey(context));
	}
}
