/*
 * Posts a string body to a URL with Apache HttpClient and returns the response body as text,
 * retrying on a second URL when the first reply does not look like a JSON object. postWithFallback
 * calls postRequest once or twice; postRequest builds a fresh client per request through
 * createHttpClient, which reads the active network's extra info and may set a default proxy from
 * proxyHost. Failures are logged and become an empty string, not an exception.
 */
package com.ixbevan.pay.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

	private static String logTag = "IXHttpUtils";

	/**
	 * Returns "" when url is empty or any step throws; the status code is fetched but not
	 * compared, so the body is returned whatever the status.
	 */
	private static String postRequest(Context context, String url,
			String request) {
		String response = "";
		if (!TextUtils.isEmpty(url)) {
			HttpClient client = null;
			try {
				HttpPost post = new HttpPost(url);
				post.setEntity(new StringEntity(request));
				client = createHttpClient(context);
				HttpResponse httpResponse = client.execute(post);
				StatusLine statusLine = httpResponse.getStatusLine();
				if (statusLine != null) {
					statusLine.getStatusCode();
					response = EntityUtils.toString(httpResponse
							.getEntity());
				}
			} catch (Exception e) {
				Logger.error(logTag, e);
			} finally {
				if (client != null) {
					// Each call creates its own client, so shutting its connection manager down
					// here releases that request's connections; nothing is pooled across calls.
					client.getConnectionManager().shutdown();
				}
			}
		}
		Logger.debug(logTag, "Post url: ", url, ", response: ", response);
		return response;
	}

	/**
	 * Example: if url1 yields "" or "<html>...", url2 is tried and its reply returned, even if
	 * also empty; a reply like "{...}" from url1 is kept. Only the first and last characters are
	 * checked, not full JSON. An empty url2 skips the retry.
	 */
	public static String postWithFallback(Context context, String url1,
			String url2, String request) {
		String msg = postRequest(context, url1, request);
		if ((TextUtils.isEmpty(msg)
				|| !msg.startsWith("{") || !msg.endsWith("}"))
				&& !TextUtils.isEmpty(url2)) {
			msg = postRequest(context, url2, request);
		}
		return msg;
	}

	/**
	 * Returns a port-80 proxy chosen by the prefix of the lowercased extra info, or null when
	 * extraInfo is null or empty or no branch matches.
	 */
	private static HttpHost proxyHost(String extraInfo) {
		if (!TextUtils.isEmpty(extraInfo)) {
			String proxy = extraInfo.toLowerCase();
			if (proxy.startsWith("uniwap") || proxy.startsWith("")) {
				return new HttpHost("", 80);
			} else if (proxy.startsWith("")) {
				return new HttpHost("", 80);
			} else if (proxy.startsWith("ctwap")) {
				return new HttpHost("", 80);
			}
		}
		return null;
	}

	/**
	 * Connect and read timeouts are both 60000 ms, the socket buffer is 8 * 25600 = 204800 bytes
	 * and redirects are followed; a non-null proxy becomes this client's default route.
	 */
	private static HttpClient createHttpClient(Context context) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 60000);
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpConnectionParams.setSocketBufferSize(params, 8 * 25600);
		HttpClientParams.setRedirecting(params, true);
		String extraInfo = getExtraNetworkInfo(context);

		HttpHost host = proxyHost(extraInfo);
		if (host != null) {
			params.setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
		}
		return new DefaultHttpClient(params);
	}

	/**
	 * Returns "" when there is no available active network or the lookup throws; getExtraInfo
	 * itself may return null, which proxyHost handles through TextUtils.isEmpty.
	 */
	private static String getExtraNetworkInfo(Context context) {
		String extraInfo = "";
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				extraInfo = info.getExtraInfo();
			}
		} catch (Exception ex) {
			Logger.error(logTag, ex);
		}
		return extraInfo;
	}

}
