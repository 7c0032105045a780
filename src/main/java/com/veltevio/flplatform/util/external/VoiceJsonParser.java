package com.veltevio.flplatform.util.external;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the dictation result JSON: "ws" holds one entry per word, and the first candidate ("cw")
 * of each holds the word ("w").
 */
public class VoiceJsonParser {
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				// A word with an empty "cw" throws, and the text of the words before it is
				// returned.
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
