package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.KeyEvent;
import android.content.Intent;

import com.veltevio.flplatform.core.ChuKongSDK;
import com.veltevio.flplatform.util.JNIDelegateProxy;
import com.veltevio.flplatform.util.ShareInterface;

/**
 * The game's Cocos2d-x base activity: it loads the engine, shows the GL view, runs posted work on
 * the GL thread and hands its lifecycle and the back key to ChuKongSDK. The game's activity fills
 * in the platform hooks.
 */
public abstract class Cocos2dxActivity extends Activity implements ShareInterface {

	/**
	 * The running game activity; ChuKongSDK and the native bridge read it.
	 */
	public static Cocos2dxActivity sContext = null;

	private Handler mGLHandler = null;

	protected abstract void onSetConfig();

	public abstract void onGoLogin();

	public abstract void onGoLogout();

	public abstract void onGoSwitchUser();

	public abstract void onGoPurchase(String param);

	public abstract void onShowTool(String url);

	public abstract void invokeLog(String messageInfo);

	public abstract void onAgentUpdate();

	public abstract void onExitGame();

	/**
	 * Returns true when the activity shows or handles the exit prompt itself.
	 */
	public abstract boolean onExitGameDialog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded before onSetConfig, the GL view and the SDK, so none of them reaches native code
		// before the library is in.
		System.loadLibrary("cocos2dlua");
		// Set before onSetConfig and the SDK, which both read it. onDestroy leaves it set.
		sContext = this;
		onSetConfig();

		// runOnGLThread work runs in posting order on this thread, which is separate from the GL
		// view's render thread.
		HandlerThread glThread = new HandlerThread("GLThread");
		glThread.start();
		mGLHandler = new Handler(glThread.getLooper());
		setContentView(new Cocos2dxGLSurfaceView(this));

		// The SDK singleton is built here, on the main thread, after sContext is set.
		ChuKongSDK.getInstance().onActivityCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each lifecycle call reaches the SDK after the framework's own handling.
		ChuKongSDK.getInstance().onActivityStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ChuKongSDK.getInstance().onActivityResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChuKongSDK.getInstance().onActivityPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		ChuKongSDK.getInstance().onActivityStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ChuKongSDK.getInstance().onActivityDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ChuKongSDK.getInstance().onActivityNewIntent(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The SDK sees Back first. The framework's default handling runs only when the SDK does
		// not consume it.
		if (keyCode == KeyEvent.KEYCODE_BACK && ChuKongSDK.getInstance().onBackPressed()) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWeiBoResponse(final int errCode) {
		// The native share callback runs on the GL thread, not on the thread that reported the
		// result.
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JNIDelegateProxy.didShareFinish(errCode);
			}
		});
	}

	public void runOnGLThread(Runnable runnable) {
		// Before onCreate the handler is null, and this throws NullPointerException.
		mGLHandler.post(runnable);
	}

	public static boolean isAndroidEmulator() {
		String product = Build.PRODUCT;
		// Matches product names such as "sdk", "sdk_gphone_x86" or "google_sdk".
		return product != null && (product.equals("sdk") || product.contains("_sdk")
				|| product.contains("sdk_") || product.contains("emulator"));
	}
}
