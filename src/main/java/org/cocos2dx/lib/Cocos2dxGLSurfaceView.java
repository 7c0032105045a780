package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

/**
 * The engine's GL view. The keyboard settings the game sets take effect when the view next builds
 * its input connection.
 */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private static Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView;

	/**
	 * Multi-line text by default. IME_NULL asks for no particular action key.
	 */
	public int keyBoardInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
	public int keyBoardImeOptions = EditorInfo.IME_NULL;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
		setFocusableInTouchMode(true);
		// Holds the newest view. Each new activity's view replaces the previous one.
		mCocos2dxGLSurfaceView = this;
	}

	public static Cocos2dxGLSurfaceView getInstance() {
		return mCocos2dxGLSurfaceView;
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		outAttrs.inputType = keyBoardInputType;
		outAttrs.imeOptions = keyBoardImeOptions;
		return super.onCreateInputConnection(outAttrs);
	}
}
