package com.veltevio.flplatform.util.external;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;

/**
 * An id for this install that stays the same across starts: the Android id when the device has a
 * usable one, else a random 64-bit hex value, kept in the app's preferences.
 */
public class OpenUDID_manager {
	private static final String PREFS_NAME = "openudid_prefs";
	private static final String PREF_KEY = "openudid";
	/**
	 * The Android id that a known emulator bug gives every device.
	 */
	private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";
	private static String sOpenUDID = null;

	public static void sync(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		sOpenUDID = prefs.getString(PREF_KEY, null);
		if (sOpenUDID == null) {
			String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			// Ids under 15 characters count as unusable. Long.toHexString drops leading zeros, so
			// the random id can be shorter than 16 digits, e.g. 0xabc gives "abc".
			if (androidId == null || androidId.length() < 15 || BROKEN_ANDROID_ID.equals(androidId)) {
				androidId = Long.toHexString(new SecureRandom().nextLong());
			}
			sOpenUDID = androidId;
			// commit writes before sync returns. Later syncs read this value back and never make a
			// new one.
			prefs.edit().putString(PREF_KEY, sOpenUDID).commit();
		}
	}

	/**
	 * Null until sync has run.
	 */
	public static String getOpenUDID() {
		return sOpenUDID;
	}
}
