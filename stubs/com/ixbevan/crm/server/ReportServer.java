/*
 * Stand-in for the CRM report server, a game's server that is not rebuilt: it answers the report
 * GETs of /lua/content.lua on this machine's port 80, since the app's report URLs name the host
 * gamecenter.example without a port, and keeps their query strings. A hosts file setting (the
 * JVM's jdk.net.hosts.file) resolves that name here.
 */
package com.ixbevan.crm.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportServer implements HttpHandler {
	/** The query string of each report, in the order received. */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public ReportServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
		server.createContext("/lua/content.lua", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			reports.add(exchange.getRequestURI().getRawQuery());
			byte[] body = "ok".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			exchange.close();
		}
	}
}
