/*
 * Reports four navigation events (history update, resource load, page start and page finish) to
 * views implementing IXWebViewEx as a single onPageStateChanged call, without passing the URL.
 * Exceptions from that call are printed and swallowed, so the default WebViewClient handling still
 * runs afterwards.
 */
package com.ixbevan.crm.ui.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewEventClient extends WebViewClient {

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		try {
			if(view instanceof IXWebViewEx)
				((IXWebViewEx)view).onPageStateChanged(view);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.doUpdateVisitedHistory(view, url, isReload);
	}
	
	@Override
	public void onLoadResource(WebView view, String url) {
		// This callback runs for each resource a page loads, so onPageStateChanged can fire many
		// times during one page load.
		try {
			if(view instanceof IXWebViewEx)
				((IXWebViewEx)view).onPageStateChanged(view);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onLoadResource(view, url);
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		try {
			if(view instanceof IXWebViewEx)
				((IXWebViewEx)view).onPageStateChanged(view);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onPageFinished(view, url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		try {
			if(view instanceof IXWebViewEx)
				((IXWebViewEx)view).onPageStateChanged(view);
		}catch (Exception e) {
			e.printStackTrace();
		}
		super.onPageStarted(view, url, favicon);
	}
	
}
