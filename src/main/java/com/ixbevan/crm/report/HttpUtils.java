/*
 * Builds an Apache HttpClient for report requests, with 60-second connect and read timeouts, a 200
 * KB socket buffer and redirects turned on. The active network's extra info is matched by prefix
 * against a few access-point names, and a match sets a fixed HTTP proxy on the client.
 */
package com.ixbevan.crm.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpUtils {
	private static String TAG = "IXHttpUtils";

	private static HttpHost getProxyHost(String ni) {
		HttpHost proxy = null;
		// Null or empty extra info, or any name that does not match, gives no proxy; the match
		// ignores case.
		if (!TextUtils.isEmpty(ni)) {
			String type = ni.toLowerCase();
			if (type.startsWith("uniwap") || type.startsWith("3gwap")) {
				proxy = new HttpHost("10.0.0.172", 80);
			} else if (type.startsWith("cmwap")) {
				proxy = new HttpHost("10.0.0.172", 80);
			} else if (type.startsWith("ctwap")) {
				proxy = new HttpHost("10.0.0.200", 80);
			}
		}
		return proxy;
	}

	@SuppressWarnings("deprecation")
	public static HttpClient createHttpClient(Context context) {
		HttpParams ps = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(ps, 1000 * 60);
		HttpConnectionParams.setSoTimeout(ps, 1000 * 60);
		HttpConnectionParams.setSocketBufferSize(ps, 1024 * 200);
		HttpClientParams.setRedirecting(ps, true);
		HttpHost proxy = getProxyHost(getNetworkExtraInfo(context));
		if (proxy != null) {
			ps.setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		}
		// Each call makes a new client, so the caller shuts down its connection manager after use.
		return new DefaultHttpClient(ps);
	}

	private static String getNetworkExtraInfo(Context context) {
		String extra = "";
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null && ni.isAvailable()) {
				// getExtraInfo may return null, which getProxyHost treats as no proxy; any
				// exception leaves the empty string.
				extra = ni.getExtraInfo();
			}
		} catch (Exception ex) {
			Logger.logError(TAG, ex);
		}
		return extra;
	}
}
