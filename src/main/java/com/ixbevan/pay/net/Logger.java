package com.ixbevan.pay.net;

import android.util.Log;

/**
 * Logs under "IX" plus the tag; the message parts are joined.
 */
public class Logger {

	public static void debug(String tag, String... parts) {
		Log.d("IX" + tag, join(parts));
	}

	public static void warn(String tag, String... parts) {
		Log.w("IX" + tag, join(parts));
	}

	public static void error(String tag, Throwable e) {
		Log.e("IX" + tag, String.valueOf(e), e);
	}

	/**
	 * Parts are joined with no separator. A null part appears as "null", and no parts give "".
	 */
	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
