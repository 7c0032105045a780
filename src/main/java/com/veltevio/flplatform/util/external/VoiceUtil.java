/*
 * Connects speech recognition and PCM playback to the Cocos2d-x game, reporting each event as a
 * JSON string with "type" and "value" keys through JNIDelegateProxy.voiceEventDispatch on the GL
 * thread. One shared instance owns a SpeechRecognizer, which gets default parameters once its
 * asynchronous init succeeds. record and endRecord start and stop listening, and recognizer
 * callbacks reach the game through recognizerListener. play reads a whole file with getPCMData and
 * hands it to a VoiceRunnable thread; that thread's end message clears voiceThread and reports
 * onPlayDone, and endPlay interrupts it.
 */
package com.veltevio.flplatform.util.external;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.veltevio.flplatform.util.JNIDelegateProxy;
import com.veltevio.flplatform.util.LogUtil;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceUtil {
	
	/**
	 * Sent by VoiceRunnable when its loop ends, whether the data ran out or it was interrupted.
	 */
	public static final int EVENT_PLAY_OVER = 0x100;
	
	private static VoiceUtil mVoiceUtil = null;
	// 语音听写对象
	private SpeechRecognizer mIat;
	/**
	 * Non-null while a playback is in progress; play checks it to refuse a second playback.
	 */
	private Thread voiceThread;
	
	// 单实例
	public static VoiceUtil getInstance(Context pActivityContext) {
		// Only the first call's context is used; later calls return the same instance.
		if (mVoiceUtil == null) {
			mVoiceUtil = new VoiceUtil(pActivityContext);
		}
		return mVoiceUtil;
	}
	
	// 声音处理工具构造函数
	public VoiceUtil(Context pContext) {
		// 初始化操作，注册监听函数
		InitListener mInitListener = new InitListener() {
			@Override
			public void onInit(int pCode) {
				if (pCode != ErrorCode.SUCCESS) {
					LogUtil.log("初始化失败：" + pCode);
				}else{
					LogUtil.log("初始化成功：" + pCode);
					// Defaults are applied only from this callback, which can arrive after the
					// constructor returns, so parameters set earlier through setRecordParam can be
					// overwritten here.
					setDefaultParam();
				}
			}
		};
		
		try {
			// If creation throws, mIat stays null; endRecord checks for this.
			mIat = SpeechRecognizer.createRecognizer(pContext, mInitListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// 开始录音, 向pPath写录音内容
	public void record(String pPath) {
		// The recognizer is asked to save the recorded audio to pPath, a file that play can later
		// read back.
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, pPath);
		int ret = mIat.startListening(recognizerListener);
		if (ret != ErrorCode.SUCCESS) {
			LogUtil.log("听写失败,错误码：" + ret);
		}else{
			LogUtil.log("请开始说话");
		}
	}
	
	// 结束录音
	public void endRecord() {
		// Stop is sent only while a listening session is active.
		if (mIat != null && mIat.isListening()) {
			LogUtil.log("结束录音");
			mIat.stopListening();
		}
	}
	
	// 播放PCM文件
	public void play(String fromPath) {
		byte[] valueByte = getPCMData(fromPath);
		// Both read failures are reported to the game as onPlayError, and nothing is played.
		if (valueByte == null) {
			LogUtil.log("读取文件失败");
			final JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("type", "onPlayError");
				jsonObj.put("value", "读取文件失败");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JNIDelegateProxy.voiceEventDispatch(jsonObj.toString());
				}
			});
			return;
		}else if (valueByte.length == 0) {
			LogUtil.log("音频文件长度为0");
			final JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.put("type", "onPlayError");
				jsonObj.put("value", "音频文件长度为0");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JNIDelegateProxy.voiceEventDispatch(jsonObj.toString());
				}
			});
			return;
		}
		
		// A second play while one is running returns without sending any event.
		if (voiceThread != null) {
			return;
		}
		voiceThread = new Thread(new VoiceRunnable(valueByte,
				new Handler() {
		    		@Override
		    		public void handleMessage(Message msg) {
		    			super.handleMessage(msg);
		    			// An interrupted playback also reaches this branch, so endPlay is followed
		    			// by onPlayDone as well.
		    			if (msg.what == EVENT_PLAY_OVER) {
		    				LogUtil.log("播放结束");
		    				voiceThread = null;
		    				final JSONObject jsonObj = new JSONObject();
		    				try {
		    					jsonObj.put("type", "onPlayDone");
		    					jsonObj.put("value", "");
		    				} catch (Exception e) {
		    					e.printStackTrace();
		    				}
		    				Cocos2dxHelper.runOnGLThread(new Runnable() {
		    					@Override
		    					public void run() {
		    						JNIDelegateProxy.voiceEventDispatch(jsonObj.toString());
		    					}
		    				});
		    			}
		    		}
		    	}));
		voiceThread.start();
	}
	
	// 结束播放
	public void endPlay() {
		// Interrupting only stops the loop at its next check; the thread still releases its track
		// and sends EVENT_PLAY_OVER.
		if (voiceThread != null) {
			voiceThread.interrupt();
			voiceThread = null;
		}
	}

	// 修改默认设置
	public void setRecordParam(String paramJsonStr) {
		LogUtil.log(paramJsonStr);
		try {
			JSONObject paramJson = new JSONObject(paramJsonStr);
			// Both keys are read before setParameter runs, so a missing "type" or "value" key
			// throws JSONException and nothing is set.
			mIat.setParameter(paramJson.getString("type"), paramJson.getString("value"));
			LogUtil.log("当前语音配置：type=" + paramJson.getString("type") + ",value=" + paramJson.getString("value"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 默认录音设置
	private void setDefaultParam() {
		// 设置识别语言为简体中文
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		// 设置语言区域为普通话
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
		// 设置采样率为8000
		mIat.setParameter(SpeechConstant.SAMPLE_RATE, "8000");
		// 设置录音超时时长为5秒
		mIat.setParameter(SpeechConstant.SPEECH_TIMEOUT, "5000");
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");
		mIat.setParameter(SpeechConstant.ASR_PTT, "1");
	}

	// 将PCM音频文件转成byte数组
	public byte[] getPCMData(String fromPath) {
		// A null or empty path, a missing file or a read error all give null; an existing empty
		// file gives a zero-length array, which play reports as a separate error.
		if (fromPath == null || fromPath.equals("")) {
			return null;
		}
		File audioFile = new File(fromPath);
		FileInputStream inStream;
		try {
			inStream = new FileInputStream(audioFile);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		// 读取整个文件内容
		long totalAudioLen = audioFile.length();
		// The array is sized from File.length() and filled by a single read call.
		byte[] valueByte = new byte[(int) totalAudioLen];
		try {
			inStream.read(valueByte);
		} catch (IOException e) {
			e.printStackTrace();
			valueByte = null;
		} finally {
			try {
				inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return valueByte;
	}

	//语音监听器
	private RecognizerListener recognizerListener = new RecognizerListener() {
		
		private void dispatch(int what, String pStr) {
			final JSONObject jsonObj = new JSONObject();
			try {
				// Codes map as 1 volume, 2 begin, 3 error, 4 end and 5 result; any other code
				// sends an empty JSON object.
				switch (what) {
				case 1:
					jsonObj.put("type", "onVolumeChanged");
					jsonObj.put("value", pStr);
					break;
				case 5:
					jsonObj.put("type", "onResult");
					jsonObj.put("value", pStr);
					break;
				case 3:
					jsonObj.put("type", "onError");
					jsonObj.put("value", pStr);
					break;
				case 2:
					jsonObj.put("type", "onBeginOfSpeech");
					jsonObj.put("value", "");
					break;
				case 4:
					jsonObj.put("type", "onEndOfSpeech");
					jsonObj.put("value", "");
					break;

				default:
					break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			LogUtil.log("生成的json串为:" + jsonObj.toString());
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JNIDelegateProxy.voiceEventDispatch(jsonObj.toString());
				}
			});
		}

		// 音量发生变化的回调
		@Override
		public void onVolumeChanged(int volume) {
			LogUtil.log("onVolumeChanged:" + volume);
			dispatch(1, Integer.toString(volume));
		}

		// 开始说话时候的回调
		@Override
		public void onBeginOfSpeech() {
			LogUtil.log("speaking start");
			dispatch(2, "");
		}

		// 一些错误回调
		@Override
		public void onError(SpeechError error) {
			String pStr = error.getPlainDescription(true);
			LogUtil.log(pStr);
			dispatch(3, pStr);
		}

		// 说话结束的回调
		@Override
		public void onEndOfSpeech() {
			LogUtil.log("speaking end");
			dispatch(4, "");
		}

		// 返回语音识别内容的回调
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			// After the last result an onEndOfSpeech is also sent, so in one session the game can
			// receive it both here and from onEndOfSpeech.
			String pString = VoiceJsonParser.parseIatResult(results.getResultString());
			dispatch(5, pString);
			if (isLast) {
				dispatch(4, "");
			}
		}
		
		// Other recognizer events are ignored.
		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
}
