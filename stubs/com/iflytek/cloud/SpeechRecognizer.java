/*
 * Stand-in for the iFlytek recognizer: speech recognition is what no served package here can do,
 * and the microphone is a device. While it listens it records silence in 100 ms pieces at the
 * "sample_rate" parameter (16-bit mono), reports their volume, and stops at stopListening or after
 * "speech_timeout" ms; it then writes what it recorded to "asr_audio_path" and reports the words it
 * heard as dictation result JSON. It hears only what a test's own call of say() speaks.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeechRecognizer {
	private static String spoken = "";
	private final Map<String, String> params = new HashMap<String, String>();
	private final Handler main = new Handler(Looper.getMainLooper());
	private volatile boolean listening = false;

	/**
	 * Null until SpeechUtility.createUtility has run; the init result comes on the main thread.
	 */
	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		if (SpeechUtility.getUtility() == null) {
			return null;
		}
		final SpeechRecognizer recognizer = new SpeechRecognizer();
		recognizer.main.post(new Runnable() {
			@Override
			public void run() {
				listener.onInit(ErrorCode.SUCCESS);
			}
		});
		return recognizer;
	}

	/** test: the words the user speaks next, one word per space-separated part. */
	public static void say(String words) {
		spoken = words;
	}

	public boolean setParameter(String key, String value) {
		params.put(key, value);
		return true;
	}

	public boolean isListening() {
		return listening;
	}

	public void stopListening() {
		listening = false;
	}

	public int startListening(final RecognizerListener listener) {
		if (listening) {
			return ErrorCode.ERROR_ENGINE_BUSY;
		}
		listening = true;
		final int sampleRate = intParam(SpeechConstant.SAMPLE_RATE, 16000);
		final long timeout = intParam(SpeechConstant.SPEECH_TIMEOUT, 60000);
		final String words = spoken;
		spoken = "";
		new Thread("SpeechRecognizer") {
			@Override
			public void run() {
				post(listener, 2, 0);
				ByteArrayOutputStream audio = new ByteArrayOutputStream();
				long end = System.currentTimeMillis() + timeout;
				while (listening && System.currentTimeMillis() < end) {
					byte[] piece = new byte[sampleRate / 10 * 2];
					audio.write(piece, 0, piece.length);
					post(listener, 1, volume(piece));
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						break;
					}
				}
				listening = false;
				String path = params.get(SpeechConstant.ASR_AUDIO_PATH);
				if (path != null && path.length() > 0) {
					try {
						FileOutputStream out = new FileOutputStream(path);
						audio.writeTo(out);
						out.close();
					} catch (Exception e) {
						final SpeechError error = new SpeechError(ErrorCode.ERROR_FILE_ACCESS, "文件读写失败");
						main.post(new Runnable() {
							public void run() {
								listener.onError(error);
							}
						});
						return;
					}
				}
				post(listener, 4, 0);
				final RecognizerResult result = new RecognizerResult(resultJson(words));
				main.post(new Runnable() {
					public void run() {
						listener.onResult(result, true);
					}
				});
			}
		}.start();
		return ErrorCode.SUCCESS;
	}

	private void post(final RecognizerListener listener, final int what, final int volume) {
		main.post(new Runnable() {
			public void run() {
				if (what == 1) {
					listener.onVolumeChanged(volume);
				} else if (what == 2) {
					listener.onBeginOfSpeech();
				} else {
					listener.onEndOfSpeech();
				}
			}
		});
	}

	private int intParam(String key, int defaultValue) {
		try {
			return Integer.parseInt(params.get(key));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	/**
	 * 0 to 30 from the loudness of 16-bit little-endian samples.
	 */
	private static int volume(byte[] pcm) {
		double sum = 0;
		for (int i = 0; i + 1 < pcm.length; i += 2) {
			int sample = (short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8));
			sum += (double) sample * sample;
		}
		double rms = Math.sqrt(sum / Math.max(1, pcm.length / 2));
		return (int) Math.min(30, rms * 30 / 32768);
	}

	private static String resultJson(String words) {
		try {
			JSONArray ws = new JSONArray();
			for (String word : words.trim().split("\\s+")) {
				if (word.length() > 0) {
					ws.put(new JSONObject().put("cw", new JSONArray().put(new JSONObject().put("w", word).put("sc", 0))));
				}
			}
			return new JSONObject().put("sn", 1).put("ls", true).put("ws", ws).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
