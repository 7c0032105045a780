/* Stand-in for the iFlytek speech SDK: speech recognition is what no served package here can do. */
package com.iflytek.cloud;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
