/*
 * Stand-in for the ixbevan pay server, a game's sign-in and billing server that is not rebuilt. It
 * listens over HTTPS on this machine, with the test key pay-server.p12 for localhost that the
 * tests' trust store holds, and keeps every request it receives. The app encodes its requests with
 * a key that it hides, so their bodies come empty, and an answer encoded for that key could not be
 * read: /pm/checktoken answers in the plain form that UserBean reads without the key (a "ret" other
 * than "ok", with "data" carrying "verify"), and /pm/reqorder answers, as billing does here,
 * unpaid: no order. Only a test's own call of setVerify makes sign-in fail.
 */
package com.ixbevan.pay.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class PayServer implements HttpHandler {
	/** Each request as "path?query body". */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpsServer server;
	private volatile boolean verify = true;

	public PayServer() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(PayServer.class.getResourceAsStream("/pay-server.p12"), "changeit".toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, "changeit".toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		server.createContext("/pm/", this);
		server.start();
	}

	/** "localhost:port", the value of the app's pay host setting. */
	public String host() {
		return "localhost:" + server.getAddress().getPort();
	}

	/** test: whether sign-in is verified from now on. */
	public void setVerify(boolean verify) {
		this.verify = verify;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			requests.add(exchange.getRequestURI() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
			JSONObject answer = new JSONObject().put("ret", "fail");
			if (path.equals("/pm/checktoken")) {
				answer.put("data", new JSONObject().put("verify", verify)
						.put("reason", verify ? "" : "token rejected").toString());
			}
			byte[] bytes = answer.toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}
}
