/*
 * A background thread that adds one minute to the player's stored online time each time a minute
 * passes. Once the count reaches 10, it enqueues a report with pay 0 every minute.
 */
package com.ixbevan.crm.report;

import android.text.TextUtils;

class OnlineTimer extends Thread {
	private final DataReporter outer;
	private final int intervalMillis;

	public OnlineTimer(DataReporter outer, String playerId) {
		this.outer = outer;
		this.intervalMillis = 60 * 1000;
		this.playerId = playerId;
	}

	private volatile boolean running = true;
	private String playerId = "";
	private int minutesOnline = -1;

	public void stopRunning() {
		this.running = false;
	}

	public boolean isRunning() {
		return running;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(playerId)) {
			return;
		}

		// -1 marks the count as not yet loaded, so counting resumes from the stored value.
		if (-1 == minutesOnline) {
			minutesOnline = outer
					.loadInt(playerId + "_time", 0);
		}

		long nextTime = System.currentTimeMillis();
		while (running) {
			// Polls every 3 seconds and restarts the interval from the current time, so each
			// counted minute spans 60 to about 63 seconds; stopRunning takes effect within one
			// sleep.
			if (System.currentTimeMillis() > nextTime + intervalMillis) {
				nextTime = System.currentTimeMillis();
				minutesOnline++;
				outer.saveInt(playerId + "_time", minutesOnline);
				if (minutesOnline >= 10) {
					outer.enqueue(DataReporter.getInstance().getLevel(), 0);
				}
				Logger.logDebug(DataReporter.tag, "onlineTime=" + minutesOnline);
			}
			try {
				sleep(1000 * 3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
