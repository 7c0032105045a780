/*
 * Forwards JavaScript prompts, progress changes and title changes to views that implement
 * IXWebViewEx. Any exception the view throws is printed and swallowed, so it does not escape into
 * the WebView callback.
 */
package com.ixbevan.crm.ui.webview;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebViewChromeClient extends WebChromeClient {

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		try {
			// A true return means the view consumed the prompt and handled result itself. On
			// false, for a plain WebView, or after an exception, the prompt falls through to the
			// default handling.
			if(view instanceof IXWebViewEx && ((IXWebViewEx)view).handleJsPrompt(view, url, message, defaultValue, result))
				return true;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		try {
			if(view instanceof IXWebViewEx)
				((IXWebViewEx)view).onPageStateChanged(view);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onProgressChanged(view, newProgress);
	}
	
	@Override
	public void onReceivedTitle(WebView view, String title) {
		try {
			if(view instanceof IXWebViewEx)
				((IXWebViewEx)view).onPageStateChanged(view);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
