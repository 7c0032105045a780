/*
 * Wraps a WebView with a loading overlay stacked on top; both fill this frame. loadUrl and
 * reloadUrl check the network, show the spinner and post the actual load, and loadUrl first writes
 * four cookies for the URL. Progress of 90 or a finished page hides the spinner. A load error,
 * navigation to a non-portal host or no network shows the error panel instead, and its retry
 * reloads the stored url. Page scripts reach a bridge object named scjs to copy text to the
 * clipboard or open a share chooser. release detaches and destroys the WebView.
 */
package com.ixbevan.crm.ui.component;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixbevan.crm.report.DataReporter;
import com.ixbevan.crm.report.DeviceUtils;
import com.ixbevan.crm.ui.webview.IXWebViewEx;
import com.ixbevan.crm.ui.webview.WebViewChromeClient;
import com.ixbevan.crm.ui.webview.WebViewEventClient;

import java.util.Locale;

public class IXWebView extends FrameLayout {

	IXWebViewEx webView;
	/**
	 * The last address passed to loadUrl or reloadUrl; the retry reloads it.
	 */
	String url;
	Context context;
	/**
	 * Set by load errors, blocked navigations and retries. onPageFinished reads it, and
	 * loadUrlWithCheck clears it before each load.
	 */
	boolean loadFailed = false;
	
    protected IXLoadingView loadingView = null;
	
    /**
     * Paired by index with the values built in syncCookies, so both arrays must keep the same
     * order and length.
     */
    private static final String[] cookieKeys = { "_sdk_aid", "_sdk_channel", "_sdk_player",
            "_sdk_level" };

    /**
     * Matches the portal domain exactly or any subdomain of it, compared in lower case using
     * Locale.US. A null URL, or one with no host such as a relative path, gives false.
     */
    private static boolean isPortalHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals("crm-portal.example") || host.endsWith(".crm-portal.example");
    }
	
	private WebViewChromeClient chromeClient = new WebViewChromeClient() {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier,
                long currentQuota, long estimatedSize, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            // Both quota callbacks grant a fixed 5 MB (5 * 1024 * 1024 bytes), whatever size was
            // asked for.
            quotaUpdater.updateQuota(5 * 1024 * 1024);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Hides the overlay at 90 percent rather than waiting for 100. The isLoading check
            // stops an error panel from being hidden, because the spinner is GONE while the panel
            // shows.
            if (newProgress >= 90) {
                if (isLoading())
                    hideLoading();
            }
        }

        @Override
        public void onReachedMaxAppCacheSize(long spaceNeeded, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
            quotaUpdater.updateQuota(5 * 1024 * 1024);
        }
	};
	
	private WebViewEventClient webViewClient = new WebViewEventClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);      
            
            // As in onProgressChanged, only a spinner is hidden here, never an error panel.
            if (isLoading())
                hideLoading();
            
            // A failure flagged during this load shows the error panel again once the page
            // finishes.
            if (loadFailed) {
                showLoadingError(1);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            // Setting the flag lets onPageFinished show the panel again if it runs after this.
            loadFailed = true;
            showLoadingError(1);
        }

        // Returning true cancels the WebView's own navigation. A portal host is loaded once,
        // through reloadUrl.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A non-portal URL is never opened: the panel is shown and the failure flagged. A
            // portal URL goes through reloadUrl, which checks the network again and shows the
            // spinner but does not sync cookies.
            if (!isPortalHost(url)) {
                showLoadingError(1);
                loadFailed = true;
            } else {
                reloadUrl(url);
            }
            return true;
        }
	};
	
	/**
	 * shareLink posts here, so the chooser is started on the thread that created this view rather
	 * than inside the bridge call.
	 */
	Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            Intent intent;
            switch (msg.what) {

            // Message 0 carries the URL to share as obj and opens a text/html ACTION_SEND chooser.
            // A null obj, or any other what value, is ignored.
            case 0:
                if (msg.obj != null) {
                    String url = (String) msg.obj;
                    intent = new Intent();
                    intent.setType("text/html");
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    getContext().startActivity(Intent.createChooser(intent, "分享给好友"));
                }
                break;
            default:
                break;
            }

        };
    };
	
/**
 * initWebView exposes this to page scripts as scjs. It keeps the owning view so it can reach that
 * view's context and handler.
 */
public static class SCJavaScriptInterface {

        final IXWebView owner;

        public SCJavaScriptInterface(IXWebView webview) {
            owner = webview;
        }

        @JavascriptInterface
        @SuppressLint("NewApi")
        public void setGiftCode(final String giftCode) {
            // Puts the given code on the system clipboard, replacing whatever was there.
            ClipboardManager cmb = (ClipboardManager) owner.context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(giftCode);
        }

        @JavascriptInterface
        public void shareLink(String share_url) {
            // Passes the URL to the owner's handler as message 0 instead of starting the activity
            // here.
            Message msg = owner.handler.obtainMessage(0);
            msg.obj = share_url;
            owner.handler.sendMessage(msg);
        }

    }
	
	/**
	 * Instantiates a new app web view.
	 *
	 * @param context the context
	 */
	public IXWebView(Context context) {
		super(context);

		initWebView(context);
	}
	
	@SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context) {
        this.context = context;
        
        webView = new IXWebViewEx(context);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);

        webSettings.setAppCacheEnabled(true);
        // The app cache is capped at 8 MB (1024 * 1024 * 8). The app cache and the databases are
        // kept in private app directories that getDir creates if they are missing.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = this.context.getDir("webAppCache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCachePath);

        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);

        webSettings.setDatabaseEnabled(true);
        String databasepath = this.context.getDir("webDatabases", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databasepath);

        webView.addJavascriptInterface(new SCJavaScriptInterface(this), "scjs");
        
        LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(webView, lp);
        
        // Added after the WebView, so FrameLayout draws the overlay on top of it.
        loadingView = new IXLoadingView(context);
        LayoutParams loadingLayoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(loadingView, loadingLayoutParams);
        loadingView.setOnClickListener(new IXLoadingView.OnRetryListener() {

            @Override
            public void onRetry() {
                // A retry marks the load as failed before reloading. loadUrlWithCheck passes that
                // flag to showLoading and then clears it.
                loadFailed = true;
                reloadUrl(url);
            }
        });
	}
	
    private void loadUrlWithCheck(final String url) {
        // With no WebView (after release) or an empty url, nothing is loaded and the overlay is
        // hidden.
        if (webView == null || TextUtils.isEmpty(url)) {
            hideLoading();
            return;
        }

        // The spinner is shown first and the flag reset after, so only an error raised by the
        // coming load sets loadFailed again.
        showLoading(loadFailed);
        loadFailed = false;

        // 异步加载WebView
        webView.post(new Runnable() {

            @Override
            public void run() {
                // Posted so loadUrl runs on a later pass of the UI loop, after the overlay has
                // been shown; by then release() may have nulled the field.
                if (webView != null)
                    webView.loadUrl(url);
            }
        });

    }

    private void syncCookies(String validurl) {
        // createInstance must come before the CookieSyncManager.getInstance call below, which
        // needs an instance to exist.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // Values follow cookieKeys order: the app id from manifest meta-data, then channel, player
        // id and level. Level 3, for example, gives "_sdk_level=3; ", and a null value is written
        // as the text null.
        String[] values = new String[] { DeviceUtils.getMetaData(context, "IXBEVAN_APPID"),
                DataReporter.getInstance().getChannel(),
                DataReporter.getInstance().getPlayerId(),
                String.valueOf(DataReporter.getInstance().getLevel()) };
        for (int i = 0; i < cookieKeys.length; i++) {
            cookieManager.setCookie(validurl, cookieKeys[i] + "=" + values[i] + "; ");
        }

        CookieSyncManager.getInstance().sync();
    }
    
    /**
     * Once the field is null, loadUrlWithCheck only hides the overlay, and a second call here does
     * nothing.
     */
    public void release() {
        if (webView != null) {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null)
                parent.removeView(webView);

            webView.destroy();
            webView = null;
        }
    }
	
	protected void showLoadingError(int errorno) {
        if (loadingView != null)
            loadingView.showError(errorno);
    }
	
	/**
	 * Stores the url, then syncs cookies and loads only when the network is up. Offline it shows
	 * the panel with code 2 and loads nothing.
	 */
	public void loadUrl(String url) {
		this.url = url;
        if (DeviceUtils.isNetworkAvailable(context)) {
            syncCookies(this.url);
            loadUrlWithCheck(this.url); 
        } else {
            showLoadingError(2);
        }
	}

    protected void showLoading(boolean animated) {
        if (loadingView != null)
            loadingView.showLoading(animated);
    }

    protected void hideLoading() {
        if (loadingView != null) {
            loadingView.hide();
        }
    }
	
	/**
	 * Same as loadUrl, but no cookies are written.
	 */
	public void reloadUrl(String url) {
		this.url = url;
        if (DeviceUtils.isNetworkAvailable(context)) {
            loadUrlWithCheck(this.url); 
        } else {
            showLoadingError(2);
        }
	}
	
	protected boolean isLoading() {
        // Returns false when there is no overlay.
        return loadingView != null ? loadingView.isLoading() : false;
	}
}
