/*
 * Runs report work on one handler thread. ACTION_ADD appends a URL template to DataReporter's ring
 * buffer, ACTION_DO_TASK starts a ReportTask for the oldest entry when none is running, and
 * ACTION_FINISH_TASK clears the running task and tries the next entry. At most one request is in
 * flight at a time.
 */
package com.ixbevan.crm.report;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

class ReportHandler extends Handler {
	private final DataReporter outer;
	ReportHandler(DataReporter outer) {
		this.outer = outer;
	}
	
	static final int ACTION_ADD = 0;
	static final int ACTION_DO_TASK = 1;
	static final int ACTION_FINISH_TASK = 2;
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case ACTION_ADD: {
			Bundle bundle = msg.getData();
			if (bundle != null) {
				String level = bundle.getString("level");
				int pay = bundle.getInt("amount");
				// One slot is kept empty to tell a full ring from an empty one, so the eight slots
				// hold seven entries. With head 0 and tail 7, next is 0 and the new report is
				// dropped.
				int next = (1 + outer.tail) % outer.queue.length;
				if (next != outer.head) {
					// The playtime stays as "%d" and is filled in when the request is sent; the
					// values are URL-encoded with their '%' doubled, so that second format keeps them
					outer.queue[outer.tail] = String
							.format(Locale.CHINA,
									"http://gamecenter.example/lua/content.lua?aid=%s&channel=%s&player=%s&level=%s&pay=%s&playtime=%s",
									encode(DataReporter.getInstance().getAppId()),
									encode(DataReporter.getInstance().getChannel()),
									encode(DataReporter.getInstance().getPlayerId()),
									encode(level), String.valueOf(pay),
									"%d");

					outer.tail = next;
					Logger.logDebug("xxxx",
							">> add: "
									+ outer.queue[(outer.tail - 1 + outer.queue.length)
											% outer.queue.length]);
				}
			}
			sendEmptyMessage(ACTION_DO_TASK);
			break;
		}
		case ACTION_DO_TASK: {
			if (outer.task == null) {
				if (outer.head != outer.tail) {
					String urlFormat = outer.queue[outer.head];
					if (!TextUtils.isEmpty(urlFormat)) {
						// The playtime is read now, at send time, not when the entry was added.
						String url = String.format(urlFormat, Integer
								.valueOf(DataReporter.getInstance()
										.getOnlineTime()));
						Logger.logInfo("xxxx", "----------------\n ++ new: "
								+ url);
						outer.task = new ReportTask(outer, outer.application,
								url);
						outer.task.execute();
						// The entry is removed as soon as its request starts, whatever the
						// outcome.
						outer.head = (1 + outer.head) % outer.queue.length;
					}
				}
			}
			break;
		}
		case ACTION_FINISH_TASK: {
			outer.task = null;
			sendEmptyMessage(ACTION_DO_TASK);
			break;
		}
		default:
			break;
		}
	}

	private static String encode(String value) {
		try {
			// Example: "a&b" encodes to "a%26b" and is stored as "a%%26b", which the later format
			// turns back into "a%26b"; a null value becomes "null".
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("%", "%%");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
}
