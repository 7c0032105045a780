package com.veltevio.flplatform.util;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * Keeps the process's resident memory ("VmRSS" of /proc/self/status, e.g. "123456 kB") for the
 * game to read; it is read when the class is first used and then every 5 seconds.
 */
public class InfoService {
	/**
	 * Empty when the file or the VmRSS line is missing. Volatile, so readers on other threads see
	 * each refresh.
	 */
	public static volatile String _rssString = readRss();

	static {
		Thread refresher = new Thread("InfoService") {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(5000);
					} catch (InterruptedException e) {
						return;
					}
					_rssString = readRss();
				}
			}
		};
		// A daemon, so this endless loop never keeps the process alive by itself.
		refresher.setDaemon(true);
		refresher.start();
	}

	private static String readRss() {
		try {
			BufferedReader reader = new BufferedReader(new FileReader("/proc/self/status"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.startsWith("VmRSS:")) {
						// 6 is the length of "VmRSS:".
						return line.substring(6).trim();
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			LogUtil.log("InfoService", e.toString());
		}
		return "";
	}
}
