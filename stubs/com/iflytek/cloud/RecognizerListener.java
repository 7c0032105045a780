/* Stand-in for the iFlytek speech SDK: speech recognition is what no served package here can do. */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onVolumeChanged(int volume);

	void onBeginOfSpeech();

	void onError(SpeechError error);

	void onEndOfSpeech();

	void onResult(RecognizerResult results, boolean isLast);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
