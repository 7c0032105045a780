package com.veltevio.flplatform.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Process;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;

/**
 * Collects the device facts a crash report carries, and ends the process after a native crash.
 */
public class CrashHandlerForJava {
	/**
	 * Time left for the native trace to be written before the process is killed.
	 */
	private static final long KILL_DELAY_MILLIS = 1000;
	private static CrashHandlerForJava instance = null;

	public static CrashHandlerForJava getInstance() {
		if (instance == null) {
			instance = new CrashHandlerForJava();
		}
		return instance;
	}

	/**
	 * The app's versionName and versionCode, and every Build field under its own name.
	 */
	public static Properties collectCrashDeviceInfo(Context context) {
		Properties info = new Properties();
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Properties rejects null values, so a missing versionName is stored as "".
			info.put("versionName", pi.versionName == null ? "" : pi.versionName);
			info.put("versionCode", Integer.toString(pi.versionCode));
		} catch (Exception e) {
			LogUtil.log("collectCrashDeviceInfo " + e);
		}
		// Every declared field of Build, static ones read with get(null). Arrays are shown as
		// lists, e.g. "[arm64-v8a, armeabi-v7a]".
		for (Field field : Build.class.getDeclaredFields()) {
			try {
				// A field that cannot be read is logged and skipped, and the rest are still
				// collected.
				field.setAccessible(true);
				Object value = field.get(null);
				info.put(field.getName(), value instanceof Object[] ? Arrays.toString((Object[]) value) : String.valueOf(value));
			} catch (Exception e) {
				LogUtil.log("collectCrashDeviceInfo " + field.getName() + " " + e);
			}
		}
		return info;
	}

	public void delayToKill() {
		new Thread("delayToKill") {
			@Override
			public void run() {
				try {
					Thread.sleep(KILL_DELAY_MILLIS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The process is killed even if the sleep was interrupted.
				Process.killProcess(Process.myPid());
			}
		}.start();
	}
}
