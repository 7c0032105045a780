package com.baidu.apollon.restnet.client;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * The network the request goes out on: its type ("wifi", the mobile subtype such as "lte", or
 * "none") and, off Wi-Fi, the network's HTTP proxy (a carrier's WAP gateway), as the platform
 * sets it in the system properties http.proxyHost and http.proxyPort.
 */
public class ProxyConfig {
    public String NETWORK_TYPE = "none";
    private String proxyHost = null;
    private String proxyPort = null;

    public ProxyConfig(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            String subtype = info.getSubtypeName();
            // Locale.US lower-cases the same way in any device locale, so "LTE" always gives
            // "lte".
            NETWORK_TYPE = info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi"
                    : subtype == null || subtype.length() == 0 ? "mobile" : subtype.toLowerCase(Locale.US);
        }
        // This is also true for "none", so a disconnected device still reads the proxy properties.
        // On Wi-Fi both stay null, and either may be null when the property is unset.
        if (!"wifi".equals(NETWORK_TYPE)) {
            proxyHost = System.getProperty("http.proxyHost");
            proxyPort = System.getProperty("http.proxyPort");
        }
    }

    /**
     * Off Wi-Fi the network may be slow.
     */
    public boolean isLongTimeout() {
        return !"wifi".equals(NETWORK_TYPE);
    }

    public String getProxyHost() {
        return proxyHost;
    }

    public String getProxyPort() {
        return proxyPort;
    }
}
