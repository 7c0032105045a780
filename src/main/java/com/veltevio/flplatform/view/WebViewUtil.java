package com.veltevio.flplatform.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.veltevio.flplatform.R;

/**
 * 内置浏览器工具类
 * */
public class WebViewUtil {
	/**
	 * Set true when a page is shown and false when the window is removed.
	 */
	public boolean isViewHasShowed = false;
	private WindowManager.LayoutParams wmParams;// 设置窗格参数
    private View view;// 加载的浏览器界面
    private WindowManager wm;// 窗格容器
	private WebView webView;
	private Context _context;
	
	// 构造函数
	public WebViewUtil(Context pContext) {
		_context = pContext;
		initView();
	}
	
	// 开始显示浏览器窗口
	public void showWebViewFromUrl(String pUrl) {
		// The view fields are looked up here, so backKeyPressed needs this method to have run
		// first.
		LinearLayout rootLayout = (LinearLayout) view.findViewById(_context.getResources().getIdentifier("root", "id", _context.getPackageName()));
		webView = (WebView) view.findViewById(R.id.webView);
		final ImageButton btn_close = (ImageButton) view.findViewById(_context.getResources().getIdentifier("btn_close", "id", _context.getPackageName()));
		final ProgressBar progressBar = (ProgressBar) view.findViewById(_context.getResources().getIdentifier("progressBar", "id", _context.getPackageName()));
		// 初始化浏览器
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onLoadResource(WebView view, String url) {
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				progressBar.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(pUrl);
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goClose();
			}
		});
		
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consumes touches on the content area so they don't reach the outer view, where a
				// touch closes the window.
				return true;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A touch that reaches the outer view closes the browser the same way the close
				// button does.
				btn_close.performClick();
				return true;
			}
		});
		// A window that goClose or the back key removed is added again.
		if (view.getParent() == null) {
			wm.addView(view, wmParams);
		}
		isViewHasShowed = true;
	}
	
	// 设置浏览器窗口控件大小
	public void setFrame(float originX, float originY, float width, float height) {
        wmParams.width = (int) width;
        wmParams.height = (int) height;
        wmParams.x = (int) originX;
        wmParams.y = (int) originY;
        // Position and size are in pixels relative to the bottom-left gravity; fractions are
        // truncated. A closed window takes them when it is shown again.
        if (view.getParent() != null) {
            wm.updateViewLayout(view, wmParams);
        }
	}
	
	// 加载浏览器界面
	private void initView() {
		wm = (WindowManager) _context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		wmParams = new WindowManager.LayoutParams();
		// A system alert window, since it is added from the application context, not an activity.
		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		// Not focusable, so key events go to the underlying app, which forwards back presses
		// through backKeyPressed.
		wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
		wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		wmParams.format = PixelFormat.RGBA_8888;
        view = LayoutInflater.from(_context).inflate(
        		_context.getResources().getIdentifier("webview", "layout", _context.getPackageName()) , null);
        // The window is added in the constructor before any URL is shown. It is only removed by
        // goClose, or by backKeyPressed once there is no history left, and showWebViewFromUrl
        // adds it again.
        wm.addView(view, wmParams);
	}
	
	// 关闭浏览器窗口
	public void goClose() {
		isViewHasShowed = false;
		// Only a window still added is removed, so calling this twice does nothing more.
		if (view.getParent() != null) {
			wm.removeView(view);
		}
	}
	
	// 浏览器返回按钮点击事件
	public void backKeyPressed() {
		if (isViewHasShowed) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				wm.removeView(view);
				isViewHasShowed = false;
			}
		}
	}
}
