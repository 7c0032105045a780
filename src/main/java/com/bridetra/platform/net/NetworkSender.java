/*
 * Posts a JSON body on a new thread for each request and reports the outcome to a ResponseListener
 * from that thread. send opens the connection, writes the UTF-8 bytes, reads a 200 answer into
 * memory while reporting progress, and then hands the text to ResponseParser. Each failure path
 * calls onError and returns its code, and sendRequest then passes that code to onFinish.
 */
package com.bridetra.platform.net;

import com.bridetra.platform.protocol.ResponseParser;
import com.bridetra.platform.response.BaseResponse;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a request's JSON on a thread of its own and tells the listener what came back: the
 * answer as parseBaseResponse reads it, or an error (ERROR_NETWORK, ERROR_HTTP with the status,
 * ERROR_PARSE), and then the finish with RESULT_OK or the error.
 */
public class NetworkSender {
    public static final int RESULT_OK = 0;
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_HTTP = 2;
    public static final int ERROR_PARSE = 3;
    private static final NetworkSender instance = new NetworkSender();

    public static NetworkSender getInstance() {
        return instance;
    }

    public void sendRequest(final String url, final int cmdId, final String data, final ResponseListener listener) {
        new Thread("NetworkSender-" + cmdId) {
            @Override
            public void run() {
                // Every callback runs on this worker thread, so a listener that updates views has
                // to post its work to the main thread.
                int result = send(url, cmdId, data, listener);
                listener.onFinish(new ResponseListener.RequestInfo(url, cmdId, data), result);
            }
        }.start();
    }

    private int send(String url, int cmdId, String data, ResponseListener listener) {
        String content;
        // Stays -1 when the failure comes before any status arrives, such as a connect timeout, so
        // onError then reports -1.
        int status = -1;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                // Both timeouts are 20 seconds, so a stalled connect or read ends in ERROR_NETWORK
                // through the catch below.
                conn.setConnectTimeout(20000);
                conn.setReadTimeout(20000);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(data.getBytes("UTF-8"));
                out.close();
                status = conn.getResponseCode();
                // Any status but 200, including another 2xx such as 204, is reported as ERROR_HTTP
                // along with the server's reason phrase.
                if (status != HttpURLConnection.HTTP_OK) {
                    listener.onError(cmdId, status, ERROR_HTTP, conn.getResponseMessage());
                    return ERROR_HTTP;
                }
                // -1 when no Content-Length is sent; every progress report then gives 0.
                long total = conn.getContentLengthLong();
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                    // Gives the percent read so far: 2048 of 8192 bytes gives 25. The product is a
                    // long, so it does not overflow for large bodies.
                    listener.onProgress(total, body.size(), total > 0 ? (int) (body.size() * 100 / total) : 0);
                }
                in.close();
                content = body.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            listener.onError(cmdId, status, ERROR_NETWORK, String.valueOf(e));
            return ERROR_NETWORK;
        }
        // Parsing happens after the connection is closed, so a bad body is reported as ERROR_PARSE
        // with the 200 status instead of as a network error.
        try {
            BaseResponse response = new ResponseParser().parseBaseResponse(content);
            listener.onResponse(cmdId, response, RESULT_OK);
            return RESULT_OK;
        } catch (Exception e) {
            listener.onError(cmdId, status, ERROR_PARSE, String.valueOf(e));
            return ERROR_PARSE;
        }
    }
}
