/*
 * Schedules repeating wake-up alarms, each delivering a broadcast to GlobeReceiver with the
 * message text and an alarm id. Every alarm is also recorded through DBControler, so a matching
 * PendingIntent can be rebuilt and cancelled later. Cancelling works because the rebuilt intent
 * has the same component, action and request code, and PendingIntent matching ignores extras. The
 * static hasSetLocalPush flag links the two methods: setAlarm raises it, and removeAllAlarm clears
 * it.
 */
package com.veltevio.flplatform.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.core.Config;

import java.sql.SQLDataException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class LocalPushUtil
{
    /**
     * Set after every setAlarm call that gets past the exit guard and cleared by removeAllAlarm.
     * While the game is exiting, it stops further alarms once one has been set.
     */
    private static boolean hasSetLocalPush = false;
	public static void setAlarm(Context context,String timeZone,String msgContent,int intervalSeconds,int msgId)
	{
        if(ChuKongSDK.getInstance().isExitGame() && hasSetLocalPush){
            return;
        }
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        DBControler dbControler = DBControler.getInstance();
		int alarmId;
		long totallyTimeZone;
        Calendar calendar = Calendar.getInstance();
		
		// timeZone must be a decimal count of epoch seconds, e.g. "90" becomes 90000 ms. A
		// non-numeric value makes parseLong throw NumberFormatException, which is not caught here.
		calendar.setTimeInMillis(Long.parseLong(timeZone)*1000);
        totallyTimeZone = calendar.getTimeInMillis();
        
		// With an explicit id, every stored alarm under that id is cancelled and its records
		// removed first. Re-registering an id therefore replaces the old alarm instead of adding
		// another.
		if(msgId != -1)
		{
		    alarmId = msgId;
            List<Map<String, String>> hasSetMsgIdArry = dbControler.getAlarmRecordById(alarmId);
            for(int i=0;i<hasSetMsgIdArry.size();i++)
            {
                String msgContentTemp = hasSetMsgIdArry.get(i).get("msgContent");
                LogUtil.log("找到已经注册相同id的记录:"+msgContentTemp+","+hasSetMsgIdArry.get(i).get("timeZone"));
                Intent intent = new Intent(context, GlobeReceiver.class);
                intent.setAction(Config.ACTION_PUSH_ALARM);
                intent.putExtra("msgContent", msgContentTemp);
                intent.putExtra("alarmId", alarmId);
                PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
                am.cancel(sender);
                dbControler.removeAlarmRecordById(alarmId);
            }
		}
		else
		{
		    // With msgId -1, the id is the fire time in seconds, e.g. 90000 ms gives 90. The int
		    // cast keeps only the low 32 bits, so larger values wrap.
		    alarmId = (int) (totallyTimeZone/1000);
		}
		Intent intent = new Intent(context, GlobeReceiver.class);
		intent.setAction(Config.ACTION_PUSH_ALARM);
		intent.putExtra("msgContent", msgContent);
		intent.putExtra("alarmId", alarmId);

        try {
		    // The record is stored before scheduling. If the insert throws SQLDataException, no
		    // alarm is set, yet hasSetLocalPush still becomes true below.
		    dbControler.addAlarmRecord(Integer.toString(alarmId), msgContent, Integer.toString((int)(totallyTimeZone/1000)), false);
		    // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
		    // id, so the new message text is the one delivered.
		    PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	        LogUtil.log("has set! content="+msgContent+",totallyTimeZone="+totallyTimeZone+",interval="+intervalSeconds+",alarmId="+alarmId);
	        // setRepeating takes its interval in milliseconds.
	        am.setRepeating(AlarmManager.RTC_WAKEUP, totallyTimeZone, intervalSeconds * 1000L, sender);
		} catch (SQLDataException e) {
		    LogUtil.log("insert db alarm record failed!");
		    e.printStackTrace();
		}
        hasSetLocalPush = true;
	}
	

	/**
	 * Skipped entirely while the game is exiting. Otherwise each stored alarm's intent is rebuilt
	 * from its record so cancel matches it, then the table is emptied and the flag cleared. The
	 * stored alarmId strings come from Integer.toString, so parseInt reads them back.
	 */
	public static void removeAllAlarm(Context context)
	{
        if(!ChuKongSDK.getInstance().isExitGame())
        {
            DBControler dbControler = new DBControler(context);
            List<Map<String, String>> list = dbControler.queryAllAlarmRecord();
            for(int i=0;i<list.size();i++)
            {
                int alarmId = Integer.parseInt(list.get(i).get("alarmId"));
                String msgContent = list.get(i).get("msgContent");
                Intent intent = new Intent(context, GlobeReceiver.class);
                intent.setAction(Config.ACTION_PUSH_ALARM);
                intent.putExtra("msgContent", msgContent);
                intent.putExtra("alarmId", alarmId);
                
                PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, 0);
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                am.cancel(sender);
            }
            
            dbControler.removeAllAlarmRecord();
            LogUtil.log("removeAllAlarmRecord");
            hasSetLocalPush = false;
        }
	}
}
