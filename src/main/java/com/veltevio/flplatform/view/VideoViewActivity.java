/*
 * Plays a video asset full-screen in its own activity. onCreate reads the asset name, orientation
 * and skip flag from the Intent, initData copies the asset to a fixed file, and initView plays
 * that copy. Completion, or a touch when skipping is allowed, finishes the activity, and onDestroy
 * then tells the game through JNIDelegateProxy.didVideoPlayFinish. If the copy fails, the activity
 * finishes at once and reports from onCreate on the GL thread.
 */
package com.veltevio.flplatform.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.veltevio.flplatform.core.Config;
import com.veltevio.flplatform.util.JNIDelegateProxy;
import com.veltevio.flplatform.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cocos2dx.lib.Cocos2dxHelper;

public class VideoViewActivity extends Activity {
	private VideoView videoView;
	private String assetFileName;
	private boolean orientationLand = true;
	private boolean skipEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		assetFileName = getIntent().getStringExtra("fileName");
		// Both flags default to true, so an Intent without them plays in landscape and can be
		// skipped.
		orientationLand = getIntent().getBooleanExtra("orientationLand", true);
		skipEnabled = getIntent().getBooleanExtra("skipEnabled", true);
		if (orientationLand) {
			// The orientation is requested only when it differs from the current request.
			if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}else{
			if(this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		// 初始化数据
		if (initData()) {
			initView();
		} else {
			// initView never ran on this path, so videoView is still null and onDestroy will not
			// report; the finish is reported below instead.
			finish();
			if (videoView != null) {
				videoView.stopPlayback();
			}
			Cocos2dxHelper.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JNIDelegateProxy.didVideoPlayFinish();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		if (videoView != null) {
			videoView.stopPlayback();
			// Every normal close, whether by completion, touch or back, reaches the game through
			// here; the failure path, without a video view, reports from onCreate instead.
			JNIDelegateProxy.didVideoPlayFinish();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (videoView.canPause()) {
			videoView.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		videoView.resume();
		super.onResume();
	}

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		LogUtil.log("init video ok");
		// The layout and the view id are looked up by name at run time through getIdentifier.
		setContentView(getResources().getIdentifier("videoview", "layout", getPackageName()));
		videoView = (VideoView) findViewById(getResources().getIdentifier("videoView", "id", getPackageName()));
		LogUtil.log("video path: " + Config.VIDEO_TEMP_SDCARD_FILE_DIR + "/" + "openning.mp4");
		// Plays the copy made by initData, not the asset itself.
		videoView.setVideoPath(Config.VIDEO_TEMP_SDCARD_FILE_DIR + "/" + "openning.mp4");
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.stopPlayback();
				VideoViewActivity.this.finish();
			}
		});
		videoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch is consumed; with skipping off, it is simply swallowed.
				if (skipEnabled) {
					videoView.stopPlayback();
					VideoViewActivity.this.finish();
				}
				return true;
			}
		});
		videoView.start();
	}

	/**
	 * 初始化要播放的视频
	 * 
	 * @return 有数据, true 无数据, false
	 */
	private boolean initData() {
		// The copy always uses the same name, so each launch deletes the previous copy and any
		// asset is written to that same file.
		File file = new File(Config.VIDEO_TEMP_SDCARD_FILE_DIR, "openning.mp4");

		try {
			if (file.exists()) {
				file.delete();
			}
			InputStream inputStream = this.getAssets().open(assetFileName);
			OutputStream outputStream = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int length = 0;
			// Copies in 1024-byte chunks until read returns zero or less; any exception, such as a
			// missing asset, makes the method return false.
			do {
				length = inputStream.read(buffer);
				if (length <= 0) {
					break;
				}
				outputStream.write(buffer, 0, length);
			} while (true);
			inputStream.close();
			outputStream.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
