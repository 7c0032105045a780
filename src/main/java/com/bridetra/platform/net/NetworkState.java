/*
 * Reports the device's connection type using the context that BridetraSdk.init stored, so before
 * init it answers "none".
 */
package com.bridetra.platform.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bridetra.platform.BridetraSdk;

import java.util.Locale;

/**
 * How the device is connected: "wifi", the mobile subtype in lower case (e.g. "lte"), "mobile",
 * or "none".
 */
public class NetworkState {
    private static final NetworkState instance = new NetworkState();

    public static NetworkState getInstance() {
        return instance;
    }

    public String getConnectType() {
        Context context = BridetraSdk.getInstance().getContext();
        if (context == null) {
            return "none";
        }
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // Only a connected active network counts; no active network, or one still connecting,
        // gives "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        String subtype = info.getSubtypeName();
        // Any other connection uses its subtype name in lower case, so "LTE" becomes "lte"; a null
        // or empty subtype falls back to "mobile".
        return subtype == null || subtype.length() == 0 ? "mobile" : subtype.toLowerCase(Locale.US);
    }
}
