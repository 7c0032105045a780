/*
 * Checks the local push flow under Robolectric. Each test launches the game through GameRunner and
 * drives it by calling named JNIProxy entry points. It then inspects three places: the
 * alarm-record rows read back through DBControler, the alarms held by the shadow AlarmManager, and
 * the notifications held by the shadow NotificationManager. The helpers re-read these on every
 * call, so each assertion sees the state left by the latest call.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.DBControler;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * A new runner is built and launched in setUp and stopped in tearDown, so every test starts
	 * from a freshly launched game.
	 */
	private GameRunner runner;

	@Before
	public void setUp() throws Exception {
		runner = new GameRunner().launch();
	}

	@After
	public void tearDown() {
		runner.stop();
	}

	/**
	 * Alarms currently scheduled with the application's AlarmManager, as its shadow records them;
	 * the remove tests rely on cancelled alarms dropping out of this list.
	 */
	private static List<ScheduledAlarm> alarms() {
		AlarmManager am = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		return shadowOf(am).getScheduledAlarms();
	}

	/**
	 * A new DBControler is opened on each call, so the rows always reflect the database after the
	 * latest JNIProxy call.
	 */
	private static List<Map<String, String>> rows() {
		return new DBControler(RuntimeEnvironment.getApplication()).queryAllAlarmRecord();
	}

	/**
	 * Asserts exactly one stored row and flattens it to alarmId,msgContent,timeZone; a push with
	 * id 7 and time "1700000000" gives 7,<text>,1700000000, so the time string is what lands in
	 * timeZone.
	 */
	private static String only() {
		assertEquals(1, rows().size());
		Map<String, String> row = rows().get(0);
		return row.get("alarmId") + "," + row.get("msgContent") + "," + row.get("timeZone");
	}

	@Test
	public void pushIsStoredAndAlarmedAndPostedWhenItFires() throws Exception {
		// Arguments are the fire time in seconds as a string, the text, the repeat interval in
		// seconds and the id; the asserts trace 1700000000 s to a 1700000000000 ms trigger and
		// 86400 s to an 86400000 ms interval.
		runner.call("JNIProxy_startLocalPushService", "1700000000", "体力已满", 86400, 7);

		assertEquals("7,体力已满,1700000000", only());
		// Only one alarm exists at this point, so index 0 is this push's alarm; RTC_WAKEUP means
		// the trigger is wall-clock time.
		ScheduledAlarm alarm = alarms().get(0);
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(1700000000000L, alarm.getTriggerAtMs());
		assertEquals(86400000L, alarm.getIntervalMs());
		Intent fired = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(Config.ACTION_PUSH_ALARM, fired.getAction());

		// Sending the saved PendingIntent plays the alarm firing; the notification is then looked
		// up under 7, the id passed as the last argument.
		alarm.operation.send();
		GameRunner.settle();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(nm).getNotification(7);
		assertEquals("体力已满", notification.tickerText.toString());
		assertEquals("FanRen", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(R.drawable.icon, notification.icon);
		// Tapping the notification must open the FanRen activity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(FanRen.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void sameIdReplacesAndNoIdUsesTheFireTime() throws Exception {
		runner.call("JNIProxy_startLocalPushService", "1700000000", "first", 60, 7);
		// A second push with the same id 7 replaces the first one in both the row and the alarm,
		// keeping the later text and fire time.
		runner.call("JNIProxy_startLocalPushService", "1700003600", "second", 60, 7);
		assertEquals("7,second,1700003600", only());
		assertEquals(1, alarms().size());
		assertEquals(1700003600000L, alarms().get(0).getTriggerAtMs());

		// Id -1 means no id was given, so the row's alarmId becomes the fire time string and the
		// push is added as a second row beside id 7.
		runner.call("JNIProxy_startLocalPushService", "1700007200", "third", 60, -1);
		assertEquals(2, rows().size());
		assertEquals("1700007200", rows().get(1).get("alarmId"));
	}

	@Test
	public void removeAllAndActivityCreateClearPushesButExitKeepsThem() throws Exception {
		// Pushes with ids 1 and 2 are both cleared by removeAll, in the database and in
		// AlarmManager.
		runner.call("JNIProxy_startLocalPushService", "1700000000", "a", 60, 1);
		runner.call("JNIProxy_startLocalPushService", "1700000000", "b", 60, 2);
		runner.call("JNIProxy_removeAllLocalPush");
		assertTrue(rows().isEmpty());
		assertTrue(alarms().isEmpty());

		// Relaunching the game activity also clears a pending push.
		runner.call("JNIProxy_startLocalPushService", "1700000000", "c", 60, 3);
		runner.launch();
		assertTrue(rows().isEmpty());
		assertTrue(alarms().isEmpty());

		// After exitGame, removeAll no longer clears everything: of pushes 4 and 5, one row and
		// one alarm remain.
		runner.call("JNIProxy_exitGame");
		runner.call("JNIProxy_startLocalPushService", "1700000000", "d", 60, 4);
		runner.call("JNIProxy_startLocalPushService", "1700000000", "e", 60, 5);
		runner.call("JNIProxy_removeAllLocalPush");
		assertEquals(1, rows().size());
		assertEquals(1, alarms().size());
	}
}
