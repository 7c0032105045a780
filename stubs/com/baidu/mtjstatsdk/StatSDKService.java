/*
 * Stand-in for Baidu's statistics SDK, an analytics service that is not rebuilt: it gives the
 * device's id and records each event in events instead of sending it.
 */
package com.baidu.mtjstatsdk;

import android.content.Context;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StatSDKService {
	/** Each event as "eventId,label,count,appKey". */
	public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** The device's id for the statistics: its Android id, upper case. */
	public static String getCuid(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id.toUpperCase();
	}

	public static void onEvent(Context context, String eventId, String label, int count, String appKey) {
		events.add(eventId + "," + label + "," + count + "," + appKey);
	}
}
