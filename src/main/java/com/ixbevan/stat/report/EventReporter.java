package com.ixbevan.stat.report;

import android.content.Context;

import com.ixbevan.stat.bean.EventBean;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Events queued for the next upload. A timed event is held from its begin until an end of the
 * same name, which queues it with the time between them; an end without a begin is dropped.
 */
public class EventReporter {
	public static Vector events = null;
	public static boolean changed = false;
	private static final Map<String, EventBean> begun = new HashMap<String, EventBean>();

	public static void report(Context context, EventBean eventBean) {
		enqueue(eventBean);
	}

	public static void reportBegin(Context context, EventBean eventBean) {
		synchronized (begun) {
			// A second begin under the same name before its end is ignored, so the first begin's
			// time counts.
			if (!begun.containsKey(eventBean.name)) {
				begun.put(eventBean.name, eventBean);
			}
		}
	}

	public static void reportEnd(Context context, EventBean eventBean) {
		EventBean start;
		synchronized (begun) {
			start = begun.remove(eventBean.name);
		}
		if (start != null) {
			// For example, a begin at 1000 ms and an end at 4500 ms queue the end event with
			// duration 3500 and timestamp 1000. The end's params are sent, not the begin's.
			eventBean.duration = eventBean.timestamp - start.timestamp;
			eventBean.timestamp = start.timestamp;
			enqueue(eventBean);
		}
	}

	private static void enqueue(EventBean eventBean) {
		if (events == null) {
			events = new Vector();
		}
		events.add(eventBean);
		changed = true;
	}

	/**
	 * Pending begins are kept across reset.
	 */
	public static void reset() {
		events = null;
		changed = false;
	}
}
