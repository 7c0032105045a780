/*
 * Gathers the device, app and install facts for the stat headers, plus the ids the reports carry.
 * Most getters call the platform directly and turn a failure into "", logging through LogUtil2
 * where the error is worth keeping. Values that persist per install are read through PrefUtil, and
 * only getRid writes, creating its id on first use. md5 is shared by the session-count key and
 * both hashed metrics.
 */
package com.ixbevan.stat.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * The device, app and install facts StatHeader sends. A fact the device will not give is "".
 */
public class DeviceInfo {
	private static String TAG = "ADevice";

	/**
	 * The sdkType the host SDK passes to the set-up calls of AStatAgent.
	 */
	public static String getSdkType() {
		return "ixbevan@3000";
	}

	public static long getTimestamp() {
		return System.currentTimeMillis();
	}

	public static String getToday() {
		// Locale.US keeps the eight year-month-day digits ASCII whatever the device language is.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	public static String getMetaData(Context context, String key) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			// metaData.get returns any type, so toString turns an integer value such as 5 into
			// "5"; a missing bundle or key falls through to "".
			if (appInfo.metaData != null && appInfo.metaData.get(key) != null) {
				return appInfo.metaData.get(key).toString();
			}
		} catch (Exception e) {
			LogUtil2.error(TAG, e);
		}
		return "";
	}

	public static String getAppName(Context context) {
		return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
	}

	public static String getPackName(Context context) {
		return context.getPackageName();
	}

	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		// A package can have no versionName, and that case is mapped to "" as well.
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	public static String getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		// versionCode is an int, so the result is its decimal text.
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			LogUtil2.error(TAG, e);
			return null;
		}
	}

	/**
	 * "wifi", the mobile subtype name in lower case (e.g. "lte"), or "none".
	 */
	public static String getNetType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return "none";
			}
			// Wi-Fi is tested first. Any other connected network reports its subtype, falling back
			// to the type name (e.g. "mobile") when the subtype is empty.
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				return "wifi";
			}
			String subtype = info.getSubtypeName();
			return (subtype == null || subtype.length() == 0 ? info.getTypeName() : subtype).toLowerCase(Locale.US);
		} catch (Exception e) {
			LogUtil2.error(TAG, e);
			return "";
		}
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getCountry() {
		return Locale.getDefault().getCountry();
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getBoard() {
		return Build.BOARD;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getCpu() {
		// The first supported ABI is the device's preferred one; an empty array yields "".
		return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		try {
			// getDeviceId throws a SecurityException without the phone-state permission, and the
			// catch turns that into "".
			String imei = telephony(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			String imsi = telephony(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOperator(Context context) {
		try {
			String operator = telephony(context).getSimOperator();
			return operator == null ? "" : operator;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Width x height in pixels, e.g. "1080x1920".
	 */
	public static String getScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			// The connection info can be null, and both that and a null address end as "".
			String mac = info == null ? null : info.getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * This install's id, made once and stored.
	 */
	public static String getRid(Context context) {
		String rid = PrefUtil.getString(context, "rid", "");
		if (rid.length() == 0) {
			// Removing the dashes leaves 32 hex characters. The stored value is reused on later
			// calls, so it changes only if the preferences are cleared.
			rid = UUID.randomUUID().toString().replace("-", "");
			PrefUtil.putString(context, "rid", rid);
		}
		return rid;
	}

	/**
	 * A new id for each report, so the server can tell a resent report.
	 */
	public static String getTid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/**
	 * How many sessions this install has started under this channel and package.
	 */
	public static long getTtimes(Context context, String rid, String channel, String packName) {
		// The default 0 means no session has been recorded for this combination yet.
		return PrefUtil.get(context, ttimesKey(rid, channel, packName), 0L);
	}

	static String ttimesKey(String rid, String channel, String packName) {
		// Hashing keeps the key a fixed 7 + 32 characters, whatever the lengths of the channel and
		// package names.
		return "ttimes_" + md5(rid + "_" + channel + "_" + packName);
	}

	/**
	 * The device id and the Android id, each as an MD5 hash.
	 */
	public static String getMetricOne(Context context) {
		return md5(getImei(context));
	}

	public static String getMetricTwo(Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return md5(androidId == null ? "" : androidId);
	}

	/**
	 * The push channel's register id, once a push SDK has stored one.
	 */
	public static String getRegisterId(Context context) {
		return PrefUtil.getString(context, "registerId", "");
	}

	/**
	 * When the stat SDK first ran on this install, in milliseconds.
	 */
	public static String getCtime(Context context) {
		return PrefUtil.getString(context, "ctime", "");
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// %02x with b & 0xff turns each signed byte into two lower-case hex digits, e.g.
				// -1 becomes "ff", so 16 bytes give 32 characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			// Returning "" lets callers build keys and headers without handling an exception.
			LogUtil2.error(TAG, e);
			return "";
		}
	}
}
