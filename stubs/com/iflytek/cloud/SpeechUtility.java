/* Stand-in for the iFlytek speech SDK: speech recognition is what no served package here can do. */
package com.iflytek.cloud;

import android.content.Context;

/**
 * Registers the app with the speech service; a recognizer can only be made after it.
 */
public class SpeechUtility {
	private static SpeechUtility utility = null;
	final String params;

	private SpeechUtility(String params) {
		this.params = params;
	}

	public static synchronized SpeechUtility createUtility(Context context, String params) {
		utility = new SpeechUtility(params);
		return utility;
	}

	public static synchronized SpeechUtility getUtility() {
		return utility;
	}
}
