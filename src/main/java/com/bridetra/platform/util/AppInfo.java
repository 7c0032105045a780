/*
 * Reads the game's version name, its channel meta-data and a device IPv4 address, each as a plain
 * string. The first two fetch the platform context from BridetraSdk on every call, and all three
 * return "" instead of throwing when a lookup fails.
 */
package com.bridetra.platform.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.bridetra.platform.BridetraSdk;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The game's facts for the requests; "" while the platform has no context.
 */
public class AppInfo {

    public static String getGameVersion() {
        Context context = BridetraSdk.getInstance().getContext();
        try {
            // Flag 0 is enough because only versionName is read; a null context throws here, and
            // the catch turns that into "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The "IXBEVAN_CHANNEL" meta-data of the app.
     */
    public static String getChannel() {
        Context context = BridetraSdk.getInstance().getContext();
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // GET_META_DATA above is what fills metaData, so dropping that flag would leave this
            // path returning "".
            return info.metaData == null ? "" : info.metaData.getString("IXBEVAN_CHANNEL", "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of the device that is not a loopback one.
     */
    public static String getIpAddress() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, so with
            // several networks the first non-loopback IPv4 address wins and IPv6 addresses are
            // passed over.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            return "";
        }
        // Reached when nothing matched, e.g. when only the loopback interface is up.
        return "";
    }
}
