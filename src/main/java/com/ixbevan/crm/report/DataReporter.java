/*
 * Holds the player's identity and level, keeps a per-player count of online minutes in shared
 * preferences, and queues report requests. init stores the identity and starts an OnlineTimer
 * thread. Both recordData and the timer call enqueue, which only posts a message, so the ring
 * buffer, head, tail and task are changed on the handler's thread alone. The handler is built
 * along with the instance, so the first getInstance call must come from a thread that has a
 * Looper.
 */
package com.ixbevan.crm.report;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class DataReporter {
	
	static String tag = "IXData";
	
	private static volatile DataReporter instance = null;
	
	public static DataReporter getInstance() {
		if (instance == null) {
			synchronized (DataReporter.class) {
				if (instance == null) {
					instance = new DataReporter();
				}
			}
		}
		return instance;
	}

	private DataReporter() {
	}

	public void init(Application application, String channel, String playerId) {
		this.application = application;
		this.channel = channel;
		this.playerId = playerId;
		// Reads the IXBEVAN_APPID manifest meta-data; an empty string if it is missing.
		appId = DeviceUtils.getMetaData(application, "IXBEVAN_APPID");
		// Does nothing while playerId is empty, so an empty loginId leaves the timer off.
		startTimer();
	}
	
	public void recordData(String level, int pay) {
		// Kept so that later reports driven by the timer carry the last recorded level.
		this.level = level;
		enqueue(level, pay);
	}
	
	Application application = null;

	private String playerId = "", channel = "", level = "1";
	private OnlineTimer timer = null;

	private String appId = "";

	public String getAppId() {
		return appId;
	}

	public String getChannel() {
		return channel;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getLevel() {
		return level;
	}

	public int getOnlineTime() {
		if (!TextUtils.isEmpty(playerId)) {
			return loadInt(playerId + "_time", 0);
		} else {
			return 0;
		}
	}

	public void startTimer() {
		if (TextUtils.isEmpty(playerId)) {
			return;
		}
		// A call while a timer already exists is ignored, so a resume right after init starts no
		// second thread.
		if (timer == null) {
			timer = new OnlineTimer(this, playerId);
			timer.start();
		}
	}

	public void stopTimer() {
		if (timer != null && timer.isRunning()) {
			timer.stopRunning();
			timer = null;
		}
	}

	public void resetOnlineTime() {
		// Stops the old thread before zeroing the count, and the new thread reads that zero from
		// preferences on its first run.
		stopTimer();
		saveInt(playerId + "_time", 0);
		startTimer();
	}

	final void saveInt(String key, int v) {
		if (null != application) {
			try {
				// commit writes synchronously; the keys used are the player id plus "_time".
				application.getSharedPreferences("ixbevan_crm_data",
						Application.MODE_PRIVATE).edit().putInt(key, v)
						.commit();
			} catch (Exception ex) {
				Logger.logError(DataReporter.tag, ex);
			}
		}
	}

	final int loadInt(String key, int defaults) {
		int value = 0;
		if (null != application) {
			try {
				SharedPreferences prefs = application.getSharedPreferences(
						"ixbevan_crm_data", Application.MODE_PRIVATE);
				value = prefs.getInt(key, defaults);
			} catch (Exception ex) {
				Logger.logError(DataReporter.tag, ex);
			}
		}
		return value;
	}

	// Ring buffer of pending report URLs; head is the next to send, tail the next free slot
	String queue[] = new String[8];
	int head = 0, tail = 0;
	ReportTask task = null;

	final void enqueue(String level, int pay) {
		Bundle data = new Bundle();
		data.putString("level", level);
		data.putInt("amount", pay);
		Message msg = new Message();
		msg.what = ReportHandler.ACTION_ADD;
		msg.setData(data);
		handler.sendMessage(msg);
	}
	@SuppressLint("HandlerLeak")
	Handler handler = new ReportHandler(this);

}
