/*
 * A static purchase queue. report creates the Vector on first use and sets changed, and reset
 * drops both, so buys is null again afterwards.
 */
package com.ixbevan.stat.report;

import com.ixbevan.stat.bean.BuyBean;

import java.util.Vector;

/**
 * Purchases queued for the next upload.
 */
public class BuyReporter {
	public static Vector buys = null;
	public static boolean changed = false;

	public static void report(BuyBean buyBean) {
		if (buys == null) {
			buys = new Vector();
		}
		buys.add(buyBean);
		changed = true;
	}

	public static void reset() {
		buys = null;
		changed = false;
	}
}
