package com.ixbevan.pay.net;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The pay server's hosts ("host" or "host:port"). A value the server sent and saveValue stored
 * wins; else the system properties "ixbevan.pay.host" and "ixbevan.pay.backupHost" give them.
 */
public class HostConfig {
	private static final String PREFS_NAME = "ixbevan_pay_host";

	public static String getPrimaryHost(Context context) {
		// A stored value wins even when it is "". The property is read again on each call.
		return prefs(context).getString("primary", System.getProperty("ixbevan.pay.host", ""));
	}

	public static String getBackupHost(Context context) {
		return prefs(context).getString("backup", System.getProperty("ixbevan.pay.backupHost", ""));
	}

	public static void saveValue(Context context, String key, String value) {
		// Writes synchronously. Only the keys "primary" and "backup" are read back here.
		prefs(context).edit().putString(key, value).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
