/*
 * Plays a byte array as 8000 Hz, 16-bit mono PCM on a streaming AudioTrack, writing one
 * minimum-buffer-sized chunk per loop pass. When the data runs out or the thread is interrupted,
 * it releases the track and hands EVENT_PLAY_OVER to the given handler.
 */
package com.veltevio.flplatform.util.external;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;

/**
 * 执行音频播放的线程
 * */
public class VoiceRunnable implements Runnable {
	Handler mHandler;
	byte[] data;
	public VoiceRunnable(byte[] pData, Handler pHandler) {
		data = pData;
		mHandler = pHandler;
	}
	
	@Override
	public void run() {
		int minBufferSize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
		AudioTrack mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 8000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
		mAudioTrack.play();
		int i = 0;
		while (true) {
			try {
				// Sleeping zero milliseconds throws if the thread has been interrupted, which is
				// how endPlay stops the loop between chunks.
				Thread.sleep(0);
				// Chunk i starts at i*minBufferSize: with a 640-byte buffer and 1500 bytes, the
				// writes are 640, 640 and 220, then i=3 gives 1920 and the loop ends.
				if (i*minBufferSize < data.length) {
					// 最后一段数据可能不足一个缓冲区长度
					mAudioTrack.write(data, i*minBufferSize, Math.min(minBufferSize, data.length - i*minBufferSize));
				} else {
					break;
				}
			} catch (InterruptedException e) {
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
			i++;
		}
		mAudioTrack.release();
		Message msg = new Message();
		msg.what = VoiceUtil.EVENT_PLAY_OVER;
		// dispatchMessage runs handleMessage directly on this playback thread rather than on the
		// handler's looper.
		mHandler.dispatchMessage(msg);
	}
}
