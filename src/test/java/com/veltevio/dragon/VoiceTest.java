/*
 * Tests voice recording and playback through the game's JNIProxy entry points, reading the results
 * as voiceEventDispatch calls the engine received. Each event is a JSON object with a type and a
 * value. The words given to SpeechRecognizer.say come back in onResult with the spaces removed.
 * The record helper records into a temp file for 350 ms, ends the recording and waits for
 * onResult.
 */
package com.veltevio.dragon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.engine.ShadowJNIDelegateProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
	private GameRunner runner;

	@Before
	public void setUp() throws Exception {
		runner = new GameRunner().launch();
	}

	@After
	public void tearDown() {
		runner.stop();
	}

	/**
	 * Takes an array snapshot of calls rather than iterating the live list; it keeps only
	 * voiceEventDispatch calls and strips the wrapper, leaving the JSON argument.
	 */
	private static List<String> voiceEvents() {
		List<String> events = new ArrayList<String>();
		for (String call : ShadowJNIDelegateProxy.calls.toArray(new String[0])) {
			if (call.startsWith("voiceEventDispatch(")) {
				events.add(call.substring("voiceEventDispatch(".length(), call.length() - 1));
			}
		}
		return events;
	}

	private static File record(GameRunner runner, String words) throws Exception {
		File audio = File.createTempFile("voice", ".pcm");
		SpeechRecognizer.say(words);
		runner.call("JNIProxy_voiceRecord", audio.getPath());
		// The recording runs for 350 ms before the end call.
		Thread.sleep(350);
		runner.call("JNIProxy_voiceRecordEnd");
		assertTrue(GameRunner.await(() -> voiceEvents().toString().contains("onResult")));
		return audio;
	}

	@Test
	public void recordingReportsItsEventsAndTheRecognisedText() throws Exception {
		File audio = record(runner, "今天 天气 很好");
		List<String> events = voiceEvents();
		// Events start with onBeginOfSpeech and a volume of 0; onResult directly follows the first
		// onEndOfSpeech, and the list ends with another onEndOfSpeech.
		assertEquals("{\"type\":\"onBeginOfSpeech\",\"value\":\"\"}", events.get(0));
		assertEquals("{\"type\":\"onVolumeChanged\",\"value\":\"0\"}", events.get(1));
		int end = events.indexOf("{\"type\":\"onEndOfSpeech\",\"value\":\"\"}");
		assertEquals("{\"type\":\"onResult\",\"value\":\"今天天气很好\"}", events.get(end + 1));
		assertEquals("{\"type\":\"onEndOfSpeech\",\"value\":\"\"}", events.get(events.size() - 1));
		// The default parameters set 8000 Hz, so the recording grows by 1600 bytes a tenth of a second.
		assertTrue(audio.length() > 0);
		assertEquals(0, audio.length() % 1600);
	}

	@Test
	public void recordParametersChangeTheNextRecording() throws Exception {
		// The 16000 sample rate is applied, while the second parameter has no type and leaves the
		// rate alone, so the file grows in 3200-byte steps; empty words give an empty result.
		runner.call("JNIProxy_setRecordParam", "{\"type\":\"sample_rate\",\"value\":\"16000\"}");
		runner.call("JNIProxy_setRecordParam", "{\"value\":\"11025\"}");
		File audio = record(runner, "");
		assertEquals(0, audio.length() % 3200);
		assertTrue(voiceEvents().contains("{\"type\":\"onResult\",\"value\":\"\"}"));
	}

	@Test
	public void playbackReportsItsEndAndItsErrors() throws Exception {
		File audio = File.createTempFile("voice", ".pcm");
		FileOutputStream out = new FileOutputStream(audio);
		// 16000 zero bytes, which is one second at the default 8000 Hz with two bytes a sample.
		out.write(new byte[16000]);
		out.close();
		runner.call("JNIProxy_voicePlay", audio.getPath());
		assertTrue(GameRunner.await(() -> voiceEvents().contains("{\"type\":\"onPlayDone\",\"value\":\"\"}")));

		// A missing file and an empty file each report onPlayError with their own message, and no
		// wait is needed before checking.
		runner.call("JNIProxy_voicePlay", new File(audio.getParent(), "missing.pcm").getPath());
		assertTrue(voiceEvents().contains("{\"type\":\"onPlayError\",\"value\":\"读取文件失败\"}"));
		File empty = File.createTempFile("voice", ".pcm");
		runner.call("JNIProxy_voicePlay", empty.getPath());
		assertTrue(voiceEvents().contains("{\"type\":\"onPlayError\",\"value\":\"音频文件长度为0\"}"));
	}

	@Test
	public void secondPlayIsIgnoredAndPlayEndStopsPlayback() throws Exception {
		File audio = File.createTempFile("voice", ".pcm");
		FileOutputStream out = new FileOutputStream(audio);
		// 60 seconds of silence at 8000 Hz and two bytes a sample, so playback is still running
		// when it is ended.
		out.write(new byte[8000 * 2 * 60]);
		out.close();
		// The second play starts while the first is still running and is ignored; after
		// voicePlayEnd, the only event sent is a single onPlayDone.
		com.veltevio.flplatform.util.JNIDelegateProxy.JNIProxy_voicePlay(audio.getPath());
		com.veltevio.flplatform.util.JNIDelegateProxy.JNIProxy_voicePlay(audio.getPath());
		runner.call("JNIProxy_voicePlayEnd");
		assertTrue(GameRunner.await(() -> voiceEvents().contains("{\"type\":\"onPlayDone\",\"value\":\"\"}")));
		GameRunner.settle();
		assertEquals(1, voiceEvents().size());
	}
}
