package com.veltevio.flplatform.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltevio.flplatform.core.Config;

/**
 * Receives the local push alarms that LocalPushUtil sets and posts each as a notification.
 */
public class GlobeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Intents with any other action are ignored. An alarm without an "alarmId" extra is posted
		// with id 0.
		if (Config.ACTION_PUSH_ALARM.equals(intent.getAction())) {
			NotificationUtil.showNotification(context, intent.getStringExtra("msgContent"),
					intent.getIntExtra("alarmId", 0));
		}
	}
}
