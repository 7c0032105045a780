package com.ixbevan.stat.report;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.ixbevan.stat.bean.ActionEvent;
import com.ixbevan.stat.bean.BuyBean;
import com.ixbevan.stat.bean.EventBean;
import com.ixbevan.stat.bean.ItemEvent;
import com.ixbevan.stat.bean.LevelBean;
import com.ixbevan.stat.bean.PayBean;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stat SDK's settings and session, and the upload of the queued records. The stats server's
 * address is the system property "ixbevan.stat.url"; without it nothing is sent.
 */
public class SdkConfig {
	private static String TAG = "AConfig";

	public static Context appContext = null;
	public static String appId = "";
	public static String channelType = "";
	public static String payVersion = "";
	public static String pushVersion = "";
	public static String sdkTag = "";
	public static String qid = "";
	public static String initType = "";
	public static String engine = "";
	public static boolean debug = false;

	private static int sessionNumToday = 0;

	/**
	 * Starts a session: the total and today's session counts, the install's first-run time
	 * ("ctime"), the session count of its channel, and the player's login and daily counts.
	 */
	public static void init(Context context) {
		appContext = context.getApplicationContext();
		String today = DeviceInfo.getToday();
		// On a new day, today's count restarts at 0 before the increment below, so a day's first
		// session is 1.
		if (!today.equals(PrefUtil.get(appContext, "sessionDay", ""))) {
			PrefUtil.put(appContext, "sessionDay", today);
			PrefUtil.put(appContext, "todaySession", 0L);
		}
		PrefUtil.put(appContext, "totalSession", PrefUtil.get(appContext, "totalSession", 0L) + 1L);
		long todaySession = PrefUtil.get(appContext, "todaySession", 0L) + 1L;
		PrefUtil.put(appContext, "todaySession", todaySession);
		// Kept for the header of every report this process uploads.
		sessionNumToday = (int) todaySession;
		// Written only on the first run that finds no ctime, so it keeps the install's first
		// start.
		if (TextUtils.isEmpty(DeviceInfo.getCtime(appContext))) {
			PrefUtil.putString(appContext, "ctime", String.valueOf(DeviceInfo.getTimestamp()));
		}
		// One counter for each combination of rid, channel meta-data and package.
		String ttimesKey = DeviceInfo.ttimesKey(DeviceInfo.getRid(appContext),
				DeviceInfo.getMetaData(appContext, "IXBEVAN_CHANNEL"), DeviceInfo.getPackName(appContext));
		PrefUtil.put(appContext, ttimesKey, PrefUtil.get(appContext, ttimesKey, 0L) + 1L);
		PlayerTracker.bumpLoginCount(appContext);
		PlayerTracker.recordDailySession(appContext);
	}

	public static void exit() {
		exit(0);
	}

	/**
	 * Ends the session: what is queued is uploaded, then this run counts in the stored "ttf" and
	 * its version becomes "lastVersion", for the reports of the runs after it.
	 */
	public static void exit(final int exitCode) {
		final Context context = appContext;
		// Without init, nothing is uploaded or counted.
		if (context == null) {
			return;
		}
		// ttf and lastVersion are updated after upload returns, whether it sent or not.
		new Thread() {
			public void run() {
				upload(context, true, 0L, "api_exit_" + exitCode);
				PrefUtil.put(context, "ttf", PrefUtil.get(context, "ttf", 0L) + 1L);
				PrefUtil.putString(context, "lastVersion", DeviceInfo.getVersionName(context));
			}
		}.start();
	}

	/**
	 * Waits delayMillis so records made meanwhile go along, then sends the header and every queued
	 * record as one JSON report; without force, only when a queue changed. On success the queues
	 * are emptied as their reset and purge say and the online config the server returns is
	 * stored; on failure the records stay for the next upload. Returns whether it was sent.
	 */
	public static synchronized boolean upload(Context context, boolean force, long delayMillis, String msg) {
		// Read on every call, so setting the property later turns uploads on without a restart.
		String url = System.getProperty("ixbevan.stat.url", "");
		if (context == null || TextUtils.isEmpty(url)) {
			return false;
		}
		try {
			// The sleep holds the class lock, so a second upload also waits out this delay.
			if (delayMillis > 0) {
				Thread.sleep(delayMillis);
			}
			// A forced upload sends even when every queue is empty.
			if (!force && !(EventReporter.changed || BuyReporter.changed || EventQueue.changed
					|| ActionQueue.changed || ItemQueue.changed || PayTracker.changed || PlayerTracker.changed)) {
				return false;
			}
			JSONObject report = new JSONObject();
			report.put("header", new StatHeader(context, sessionNumToday, msg).toJson());
			report.put("event", toJson(EventReporter.events));
			report.put("buy", toJson(BuyReporter.buys));
			report.put("level", toJson(EventQueue.events));
			report.put("action", toJson(ActionQueue.actions));
			report.put("item", toJson(ItemQueue.items));
			report.put("pay", toJson(PayTracker.payQueue));
			JSONObject player = PlayerTracker.toJson(context);
			if (player != null) {
				report.put("player", player);
			}
			// post blocks for up to 15 s to connect and 15 s per read. Android forbids network
			// calls on the main thread.
			String answer = post(url, report.toString());
			if (answer == null) {
				return false;
			}
			EventReporter.reset();
			BuyReporter.reset();
			EventQueue.purge();
			ActionQueue.reset();
			ItemQueue.reset();
			PayTracker.reset();
			PlayerTracker.reset();
			// Only 1 moves to 2, once a report went out. 0 and 2 stay as they are.
			if (PrefUtil.get(context, "paytimes", 0L) == 1L) {
				PrefUtil.put(context, "paytimes", 2L);
			}
			// If the answer is not valid JSON this throws, and upload returns false although the
			// queues were already emptied.
			saveOnlineConfig(context, answer);
			return true;
		} catch (Exception e) {
			LogUtil2.error(TAG, e);
			return false;
		}
	}

	/**
	 * The server answers {"conf": {key: value, ...}}.
	 */
	private static void saveOnlineConfig(Context context, String answer) throws Exception {
		if (TextUtils.isEmpty(answer)) {
			return;
		}
		JSONObject conf = new JSONObject(answer).optJSONObject("conf");
		if (conf != null) {
			Vector params = new Vector();
			Iterator keys = conf.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				// getString gives the text of values that are not strings, e.g. 5 becomes "5".
				params.add(new Pair<String, String>(key, conf.getString(key)));
			}
			OnlineConfigStore.saveConfig(context, params);
		}
	}

	private static JSONArray toJson(Vector records) {
		JSONArray array = new JSONArray();
		if (records != null) {
			// toArray copies under the Vector's lock, so records added meanwhile don't disturb the
			// loop.
			for (Object record : records.toArray()) {
				// Records of any other type are left out without notice.
				if (record instanceof EventBean) {
					array.put(((EventBean) record).toJson());
				} else if (record instanceof BuyBean) {
					array.put(((BuyBean) record).toJson());
				} else if (record instanceof LevelBean) {
					array.put(((LevelBean) record).toJson());
				} else if (record instanceof ActionEvent) {
					array.put(((ActionEvent) record).toJson());
				} else if (record instanceof ItemEvent) {
					array.put(((ItemEvent) record).toJson());
				} else if (record instanceof PayBean) {
					array.put(((PayBean) record).toJson());
				}
			}
		}
		return array;
	}

	/**
	 * Returns the answer's body, or null unless the server answered 200.
	 */
	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// Any other status, 204 included, counts as a failed send.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream.
			while ((n = in.read(buffer)) > 0) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
