/*
 * Stand-in for the Duoku statistics server, a game platform's server that is not rebuilt: it
 * listens on this machine, keeps each request's JSON and answers {"errorcode":0,"errormsg":"ok"}.
 */
package com.bridetra.platform.server;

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

public class DuokuStatServer implements HttpHandler {
	public final List<JSONObject> requests = Collections.synchronizedList(new ArrayList<JSONObject>());
	private final HttpServer server;

	public DuokuStatServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/statistic", this);
		server.start();
	}

	/** The value of the "bridetra.stat.url" setting. */
	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/statistic";
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			requests.add(new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "UTF-8")));
			byte[] answer = "{\"errorcode\":0,\"errormsg\":\"ok\"}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}
}
