/*
 * Reads and writes the stat SDK's string and long values in one private preference file. Every
 * write goes through commit, which finishes writing before it returns, so a read made right after
 * a put sees the new value.
 */
package com.ixbevan.stat.report;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stat SDK's stored values. PlayerTracker writes its daily counts to this same file directly.
 */
public class PrefUtil {
	static final String PREFS_NAME = "ixbevan_stat_game_session_info";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes synchronously, unlike apply, so this call blocks the calling thread until
		// the file is written.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String get(Context context, String key, String defValue) {
		return getString(context, key, defValue);
	}

	public static void put(Context context, String key, String value) {
		putString(context, key, value);
	}

	/**
	 * A key stored as a string makes getLong throw ClassCastException, so each key must keep the
	 * one type it was first written with.
	 */
	public static long get(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void put(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static void saveChannel(Context context, String channel) {
		putString(context, "channel", channel);
	}
}
