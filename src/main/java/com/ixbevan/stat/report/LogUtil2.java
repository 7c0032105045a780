/*
 * Logs a throwable, with its stack trace, under "AStat_" plus the tag.
 */
package com.ixbevan.stat.report;

import android.util.Log;

public class LogUtil2 {
	public static void error(String tag, Throwable e) {
		Log.e("AStat_" + tag, String.valueOf(e), e);
	}
}
