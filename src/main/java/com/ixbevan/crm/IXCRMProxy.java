/*
 * A single shared entry point that forwards a host app's lifecycle and reporting calls to
 * DataReporter, and opens the CRM screen or the floating widget. init must run before doResume,
 * because the online timer needs the player id that init stores.
 */
package com.ixbevan.crm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ixbevan.crm.report.DataReporter;
import com.ixbevan.crm.ui.IXCRMActivity;
import com.ixbevan.crm.ui.FloatingWidget;

/**
 * Data reporting SDK<br>
 */
public class IXCRMProxy {
	/**
	 * Created lazily by getInstance(); the null check is repeated inside the lock.
	 */
	private static volatile IXCRMProxy instance = null;

	public static IXCRMProxy getInstance() {
		if (instance == null) {
			synchronized (IXCRMProxy.class) {
				if (instance == null) {
					instance = new IXCRMProxy();
				}
			}
		}
		return instance;
	}

	private IXCRMProxy() {
	}

	/**
	 * The loginId becomes the player id that keys the stored online time and is sent in every
	 * report.
	 */
	public void init(Application application, String channel, String loginId) {
		DataReporter.getInstance().init(application, channel, loginId);
	}

	public void doResume() {
		DataReporter.getInstance().startTimer();
	}

	public void doPause() {
		DataReporter.getInstance().stopTimer();
	}

	/**
	 * Only hides the widget; the online timer is stopped by doPause.
	 */
	public void doDestroy() {
		FloatingWidget.getInstance().hide();
	}

	public void sendData(Application application, String level, int pay) {
		DataReporter.getInstance().recordData(level, pay);
	}

	public void showCRMWindow(Activity activity) {
		activity.startActivity(new Intent(activity, IXCRMActivity.class));
	}

	public void showCRMFloat(Activity activity) {
		FloatingWidget.getInstance().show(activity.getApplicationContext());
	}
}
