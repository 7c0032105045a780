package com.ixbevan.crm.report;

/**
 * Logging is disabled; all methods do nothing.
 */
public class Logger {
	
	/**
	 * Every method is empty, so the arguments are evaluated and then discarded.
	 */
	public static void logDebug(String tag, String ... args) {
	}

	public static void logInfo(String tag, String ... args) {
	}
	
	public static void logError(String tag, Exception ex) {
	}
}
