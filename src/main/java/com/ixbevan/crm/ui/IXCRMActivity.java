/*
 * Shows a full-screen IXWebView on a fixed URL and releases the web view when the activity is
 * destroyed.
 */
package com.ixbevan.crm.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ixbevan.crm.ui.component.IXWebView;

public class IXCRMActivity extends Activity {
	
	private IXWebView webView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new IXWebView(this);
		webView.loadUrl("http://gamecenter.sdk.example/");
		setContentView(webView);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(webView!=null)
			webView.release();
	}
}
