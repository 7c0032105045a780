/*
 * Gathers device, package and install facts for the pay requests and supplies helpers for file
 * I/O, hashing and an XOR-plus-Base64 encoding. Serial number, Android ID, hashed device ID,
 * unique ID, channel and extension data are kept in static fields once found and reused for the
 * process lifetime. getUniqueId hashes device ID, serial and Android ID together; getSignature
 * builds on it, and hasMarkerFile and saveMarkerFile use that signature to record, in a file under
 * getDataDir, that this device and channel have been seen. Most methods log failures and return
 * "", 0 or null instead of throwing.
 */
package com.ixbevan.pay.net;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.ixbevan.apk.ApkDataReader;
import com.ixbevan.pay.app.IXAppConfigs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.SecureRandom;

public class SdkUtils {

	private static String logTag = "Utils";
	private static String cachedDeviceId = null;
	private static String cachedSerialNo = null;
	private static String cachedAndroidId = null;
	private static String cachedUniqueId = null;

	/**
	 * Reads the ro.serialno system property by reflection on android.os.SystemProperties; any
	 * Exception or Error caches "" so the lookup is not tried again.
	 */
	public static String getSerialNumber() {
		if (cachedSerialNo == null) {
			try {
				Class<?> c = Class.forName("android.os.SystemProperties");
				Method method = c.getMethod("get", String.class);
				cachedSerialNo = (String) method.invoke(c, "ro.serialno");
			} catch (Exception e) {
				Logger.error(logTag, e);
				cachedSerialNo = "";
			} catch (Error e) {
				Logger.error(logTag, e);
				cachedSerialNo = "";
			}
		}
		return cachedSerialNo;
	}

	/**
	 * A null result leaves the cache null, so the next call queries again; the value is read
	 * through Settings.System using the Secure key name.
	 */
	private static String getAndroidId(ContentResolver cr) {
		if (cachedAndroidId == null) {
			cachedAndroidId = Settings.System.getString(cr,
					Settings.Secure.ANDROID_ID);
		}
		return cachedAndroidId;
	}

	/**
	 * Returns "" when the telephony lookup gives null or throws, for example a SecurityException
	 * without the phone permission.
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			if (deviceId != null) {
				return deviceId;
			}
			deviceId = "";
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		return deviceId;
	}

	/**
	 * Any metadata type is turned into text with toString, so an integer 100 gives "100"; a
	 * missing bundle or key gives "".
	 */
	public static String getMetaData(Context context, String name) {
		String value = "";
		try {
			ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != appInfo && null != appInfo.metaData) {
				if (null != appInfo.metaData.get(name)) {
					value += appInfo.metaData.get(name).toString();
				}
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		return value;
	}

	/**
	 * Sizes one buffer from length(), cast to int, reads into it and decodes it as UTF-8; a
	 * missing file or any error gives "".
	 */
	public static String readFile(File dest) {
		String content = "";
		FileInputStream fin = null;
		try {
			if (dest.exists()) {
				fin = new FileInputStream(dest);
				byte[] buffer = new byte[(int) dest.length()];
				fin.read(buffer);
				content = new String(buffer, 0, buffer.length, "UTF-8");
				// Closing here and nulling fin stops the finally block from closing the stream a
				// second time.
				fin.close();
				fin = null;
			} else {
				content = "";
			}
		} catch (Exception e) {
			Logger.warn("getFileContent", e.toString());
		} finally {
			if (null != fin) {
				try {
					fin.close();
				} catch (Exception e) {
					Logger.warn("getFileContent", e.toString());
				}
			}
		}
		return content;
	}

	/**
	 * Hashes the default-charset bytes of content with the digest named in getInstance and writes
	 * each digest byte as two characters from HEX_DIGITS, high nibble first; any exception returns
	 * null, so callers that chain toLowerCase() land in their own catch blocks.
	 */
	public static String md5(String content) {
		final char[] HEX_DIGITS = {};

		String hash = null;
		try {
			byte[] bytes = content.getBytes();
			MessageDigest messageDigest = MessageDigest.getInstance("");
			messageDigest.update(bytes);
			byte[] digest = messageDigest.digest();
			final int N = digest.length;
			char buf[] = new char[2 * N];
			int k = 0;
			for (int i = 0; i < N; i++) {
				byte b = digest[i];
				// The byte is sign-extended to int before the shift, and & 0xf keeps only the high
				// nibble: for (byte) 0xA3 the indexes are 10 and 3.
				buf[k++] = HEX_DIGITS[b >>> 4 & 0xf];
				buf[k++] = HEX_DIGITS[b & 0xf];
			}
			hash = new String(buf);
		} catch (Exception e) {
		}

		return hash;
	}

	/**
	 * XORs each default-charset byte of content with key char i % key.length, keeping the low 8
	 * bits, then Base64-encodes URL-safe with no wrapping or padding. Example: key "ab", content
	 * "abc" gives bytes 0x00, 0x00, 0x02. Errors are logged and give "".
	 */
	public static String xorEncode(String userId, String content) {
		String result = "";
		try {
			char[] key = new char[userId.length()];
			for (int i = 0; i < userId.length(); i++) {
				key[i] = userId.charAt(i);
			}
			byte[] bts = content.getBytes();
			for (int i = 0; i < bts.length; i++) {
				bts[i] = (byte) (bts[i] ^ key[i % key.length]);
			}
			result = Base64.encodeToString(bts, Base64.URL_SAFE
					| Base64.NO_WRAP | Base64.NO_PADDING);
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		return result;
	}

	/**
	 * Overwrites dest with the UTF-8 bytes; null or empty content leaves the file untouched and
	 * only logs a warning.
	 */
	public static void writeFile(String content, File dest) {
		if (!TextUtils.isEmpty(content)) {
			FileOutputStream fou = null;
			try {
				fou = new FileOutputStream(dest);
				byte[] buffer = content.getBytes("UTF-8");
				fou.write(buffer, 0, buffer.length);
				fou.close();
				fou = null;
			} catch (Exception e) {
				Logger.warn("saveFile", e.toString());
			} finally {
				if (null != fou) {
					try {
						fou.close();
						fou = null;
					} catch (Exception e) {
						Logger.warn("saveFile", e.toString());
					}
				}
			}
		} else {
			Logger.warn("Warning! content is empty!");
		}
	}

	/**
	 * For a non-negative draw the remainder lies in 0..99999999 and every branch returns its plain
	 * decimal form without padding, so 42 gives "42"; the last branch keeps the final 8
	 * characters, so 12345678 gives "12345678".
	 */
	public static String generateRandomNumber() {
		long nLong = Math.abs((new SecureRandom()).nextLong())
				% 100000000;
		if (nLong < 10L) {
			return "" + nLong;
		} else if (nLong < 100L) {
			return "" + nLong;
		} else if (nLong < 1000L) {
			return "" + nLong;
		} else if (nLong < 10000L) {
			return "" + nLong;
		} else if (nLong < 100000L) {
			return "" + nLong;
		} else if (nLong < 1000000L) {
			return "" + nLong;
		} else if (nLong < 10000000L) {
			return "" + nLong;
		} else {
			String s = "" + nLong;
			return s.substring(s.length() - 8);
		}
	}

	/**
	 * Caches only after a successful hash with a non-null context; if md5 returns null the
	 * NullPointerException is logged, null is returned and the next call tries again.
	 */
	public static String getDeviceIdMd5(Context context) {
		try {
			if (cachedDeviceId == null && context != null) {
				cachedDeviceId = md5(getDeviceId(context)).toLowerCase();
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		return cachedDeviceId;
	}

	/**
	 * Reverses xorEncode: Base64-decodes with the same flags, XORs with the same repeating key and
	 * builds a default-charset string; unlike xorEncode it does not catch exceptions.
	 */
	public static String xorDecode(String userId, String content) {
		char[] key = new char[userId.length()];
		for (int i = 0; i < userId.length(); i++) {
			key[i] = userId.charAt(i);
		}
		byte[] bts = Base64
				.decode(content, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
		for (int i = 0; i < bts.length; i++) {
			bts[i] = (byte) (bts[i] ^ key[i % key.length]);
		}
		return new String(bts);
	}

	/**
	 * Scans from the last character backwards; null or "" is false, and any non-digit such as a
	 * sign or space makes it false.
	 */
	public static boolean isDigits(String value) {
		if (value == null || "".equals(value)) {
			return false;
		}
		int count = value.length();
		while (--count >= 0) {
			if (!Character.isDigit(value.charAt(count))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns 0 for null, empty, signed or non-digit input, and for digit strings too large for
	 * int: "2147483648" throws NumberFormatException, which is caught.
	 */
	public static int parseIntSafe(String value) {
		int result = 0;
		try {
			if (isDigits(value)) {
				result = Integer.parseInt(value);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Logger.warn(logTag, "", ex.toString());
		}
		return result;
	}

	/**
	 * String concatenation turns a null Android ID into the text "null" before hashing; any
	 * failure caches "", so the ID is not rebuilt later in the process.
	 */
	public static String getUniqueId(Context context) {
		try {
			if (cachedUniqueId == null) {
				String deviceId = getDeviceId(context);
				String serialNo = getSerialNumber();
				String androidId = getAndroidId(context.getContentResolver());
				cachedUniqueId = md5(deviceId + serialNo + androidId)
						.toLowerCase();
			}
		} catch (Exception e) {
			cachedUniqueId = "";
			Logger.error(logTag, e);

		} catch (Error e) {
			cachedUniqueId = "";
			Logger.error(logTag, e);
		}
		return cachedUniqueId;
	}

	/**
	 * Returns 0 when the package lookup throws.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			String pkgName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
			if (pkgInfo != null) {
				versionCode = pkgInfo.versionCode;
			}
			return versionCode;
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		String versionName = "";
		try {
			String pkgName = context.getPackageName();
			PackageManager pm = context.getPackageManager();
			PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
			if (pkgInfo != null) {
				versionName = pkgInfo.versionName;
			}
		} catch (Exception e) {
			Logger.error(logTag, e);
		}
		return versionName;
	}

	private static String channel = "";

	/**
	 * Only a non-empty result is kept, so an empty metadata value is looked up again on the next
	 * call.
	 */
	public static String getChannel(Context context) {
		if (TextUtils.isEmpty(channel)) {
			channel = getMetaData(context,
					"");
			if (channel == null) {
				channel = "";
			}
		}
		return channel;
	}

	/**
	 * Shows a short Toast when there is no available active network, so it needs a caller thread
	 * that has a Looper; a null manager also counts as offline.
	 */
	public static boolean checkNetwork(Context context) {
		boolean isAvailable = false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo mNetworkInfo = manager.getActiveNetworkInfo();
			if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
				isAvailable = true;
			}
		}
		if (!isAvailable) {
			Toast.makeText(context, "无法连接到网络，请检查您的手机网络设置！", Toast.LENGTH_SHORT)
					.show();
			return false;
		}
		return true;
	}

	/**
	 * lock guards appExtensionData so concurrent first calls read the APK only once; an empty
	 * result is not treated as cached and is read again.
	 */
	private static Object lock = new Object();
	private static String appExtensionData = null;

	public static String getAppExtensionData(Context context) {
		synchronized (lock) {
			if (!TextUtils.isEmpty(appExtensionData)) {
				return appExtensionData;
			}
			appExtensionData = readApkChannel(context);
		}
		Logger.debug(logTag, "getAppExtensionData=", appExtensionData);
		return appExtensionData;
	}

	/**
	 * Hashes the metadata channel, the configured pay channel and the unique ID concatenated in
	 * that order.
	 */
	public static String getSignature(Context context) {
		return md5(getChannel(context) + IXAppConfigs.getIxbevanPayChannel() + getUniqueId(context));
	}

	/**
	 * Returns 1 only when the data directory already exists and its marker file contains this
	 * signature; when the directory is missing it is created and 0 is returned.
	 */
	public static int hasMarkerFile(Context context) {
		int value = 0;
		File dataDir = getDataDir(context);
		if (!dataDir.exists()) {
			dataDir.mkdirs();
		} else {
			File markerStore = new File(dataDir, "");
			if (markerStore.exists()) {
				String info = readFile(markerStore);
				if (!TextUtils.isEmpty(info)
						&& info.indexOf(getSignature(context)) > -1) {
					value = 1;
				}
			}
		}
		return value;
	}

	/**
	 * Appends the signature only when it is not already in the file, so repeated successful logins
	 * do not duplicate it.
	 */
	public static void saveMarkerFile(Context context) {
		File dataDir = getDataDir(context);
		if (dataDir.exists() || dataDir.mkdirs()) {
			File markerStore = new File(dataDir, "");
			String info = readFile(markerStore);
			if (info == null) {
				info = "";
			}
			if (info.length() == 0 || info.indexOf(getSignature(context)) == -1) {
				writeFile(
						info + getSignature(context) + "", markerStore);
			}
		}
	}

	/**
	 * Chooses the external storage root or the app's private files directory according to the
	 * storage state, then appends the "data" subdirectory.
	 */
	public static File getDataDir(Context context) {
		String state = Environment.getExternalStorageState();
		String path;
		if ("".equals(state)) {
			path = Environment.getExternalStorageDirectory().getPath();
		} else {
			path = context.getFilesDir().getPath();
		}
		return new File(path, "data");
	}

	/**
	 * Uses the data ApkDataReader extracts from the installed APK file; an empty result or one
	 * starting with "err" falls back to a fixed string ending in "default".
	 */
	private static String readApkChannel(Context context) {
		String apkPath = context.getApplicationInfo().sourceDir;
		if (!TextUtils.isEmpty(apkPath)) {
			String result = ApkDataReader.read(apkPath);
			if (!TextUtils.isEmpty(result) && !result.startsWith("err")) {
				return result;
			}
		}
		StringBuilder sb = new StringBuilder();
		sb.append("");
		sb.append("default");
		return sb.toString();
	}
}
