/*
 * Stand-in for the ixbevan stats server, a game's server that is not rebuilt: it listens on this
 * machine, keeps each report it receives (the JSON that SdkConfig.upload posts) and answers with
 * the online config it holds, as {"conf": {key: value}}.
 */
package com.ixbevan.stat.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class StatServer implements HttpHandler {
	/** Each report received. */
	public final List<JSONObject> reports = Collections.synchronizedList(new ArrayList<JSONObject>());
	/** The online config it gives the app. */
	public final JSONObject config = new JSONObject();
	private final HttpServer server;

	public StatServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/stat", this);
		server.start();
	}

	/** The value of the app's "ixbevan.stat.url" setting. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/stat";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			reports.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
			byte[] answer;
			synchronized (config) {
				answer = new JSONObject().put("conf", config).toString().getBytes("UTF-8");
			}
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}
}
