/*
 * Answers the native side's questions about the network: the Wi-Fi MAC address, and the active
 * network's kind as a numeric code or as a name. networkType and getNetworkDetail both read the
 * network through activeNetwork. Both treat a missing network and a disconnected one the same way.
 */
package com.veltevio.flplatform.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network facts for the native side.
 */
public class HTTPMethod {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_WIFI = 1;
	public static final int NETWORK_MOBILE = 2;

	public static String getMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		// A missing Wi-Fi manager, connection info or address at any step gives an empty string
		// rather than null.
		return mac == null ? "" : mac;
	}

	/**
	 * 0 without a connected network, 1 on Wi-Fi and 2 on any other network.
	 */
	public static int networkType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
	}

	/**
	 * The type and subtype names, e.g. "MOBILE_LTE", or "NONE".
	 */
	public static String getNetworkDetail(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null || !info.isConnected()) {
			return "NONE";
		}
		String subtype = info.getSubtypeName();
		// An empty or null subtype gives the type name alone. Type MOBILE with subtype LTE gives
		// MOBILE_LTE.
		return subtype == null || subtype.length() == 0 ? info.getTypeName() : info.getTypeName() + "_" + subtype;
	}

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when the connectivity service is absent or no network is active; both callers check
		// for null before isConnected.
		return cm == null ? null : cm.getActiveNetworkInfo();
	}
}
