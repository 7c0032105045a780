/*
 * Posts a status-bar notification showing msgContent under the app's label. Tapping it brings the
 * activity com.veltevio.dragon.FanRen in this package to the front. alarmId is the notification
 * id, so a later call with the same id replaces the earlier notification.
 */
package com.veltevio.flplatform.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class NotificationUtil 
{
	
	@SuppressWarnings("deprecation")
	public static void showNotification(Context context,String msgContent,int alarmId)
	{
		NotificationManager mNotifiManager =  (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The icon is looked up by the name "icon" in the drawable resources at runtime.
		// getIdentifier returns 0 when no such resource exists.
		Notification mNotification = new Notification( context.getResources().getIdentifier("icon", "drawable", context.getPackageName()), msgContent, System.currentTimeMillis() );// 设置icon,tickerText,when
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;// 设置flag，FLAG_AUTO_CANCEL 表示当通知被用户点击后自动消失
		mNotification.defaults = Notification.DEFAULT_ALL; // 通知声音等

		// 创建一个启动其他Activity的Intent
		Intent intent = new Intent();
		ComponentName app = new ComponentName(context.getApplicationInfo().packageName, "com.veltevio.dragon.FanRen");
		intent.setComponent(app);
		intent.setAction(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);

		// Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
		// PendingIntent. The intent carries no extras, so all of them open the same screen.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
		mNotification.setLatestEventInfo(context, context.getApplicationInfo().loadLabel(context.getPackageManager()), msgContent,pendingIntent);
		
		mNotifiManager.notify(alarmId, mNotification);
	}
}
