/*
 * Appends pay records to a shared static list and sets changed. For a non-null record it also sets
 * the stored "paytimes" to 1 when it is still 0, which StatHeader later reads, and starts a
 * background upload tagged api_pay.
 */
package com.ixbevan.stat.report;

import com.ixbevan.stat.bean.PayBean;

import java.util.Vector;

public class PayTracker {
	
	public static Vector payQueue;
	
	public static boolean changed;
	
	static{
		
		payQueue = null;
		
		changed = false;
		
	}

	public PayTracker() {
		super();
	}
	
	public static void reset(){
		
		if(PayTracker.payQueue != null){
			PayTracker.payQueue.clear();
			PayTracker.payQueue = null;
		}
		
		PayTracker.changed = false;
		
	}
	
	public static void enqueue(final PayBean payBean){
		if(payQueue == null){
			payQueue = new Vector();
		}
		if (payBean != null) {
			try {
				if (PrefUtil.get(SdkConfig.appContext, "paytimes", 0L) == 0L) {
					PrefUtil.put(SdkConfig.appContext, "paytimes", 1L);
				}
				// The upload runs on its own thread so the caller is not blocked, and its errors
				// are only logged.
				new Thread() {
					public void run() {
						try {
							SdkConfig.upload(SdkConfig.appContext, true,
									1000L, "api_pay");
						} catch (Exception e) {
							LogUtil2.error(TAG, e);
						} catch (Error e) {
							LogUtil2.error(TAG, e);
						}
					}
				}.start();
			} catch (Exception e) {
				LogUtil2.error(TAG, e);
			}
		}
		// A null record skips the upload but is still appended.
		PayTracker.payQueue.add(payBean);
		PayTracker.changed = true;
	}
	
	static String TAG = "APay";
}
