package com.bridetra.platform.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bridetra.platform.BridetraSdk;

/**
 * Device ids for the requests; "" while the platform has no context or the device gives none.
 */
public class DeviceInfo {

    /**
     * A missing context, a refused permission or any other failure gives "".
     */
    public static String getImei() {
        Context context = BridetraSdk.getInstance().getContext();
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroidId() {
        Context context = BridetraSdk.getInstance().getContext();
        // The null context is checked here because this method has no catch around the lookup.
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The device id, or the Android id where there is none.
     */
    public static String getUdid() {
        String imei = getImei();
        // An empty IMEI, whatever the reason, falls back to the Android id.
        return imei.length() > 0 ? imei : getAndroidId();
    }
}
