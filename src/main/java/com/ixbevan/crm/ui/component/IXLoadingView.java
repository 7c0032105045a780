/*
 * A full-size overlay that switches between a centred spinner and a centred error panel holding an
 * icon and a message. initViews builds both children once and leaves the panel hidden.
 * showLoading, showError and hide then toggle the overlay and its two children. When a retry
 * listener is set through setOnClickListener, tapping the error panel switches back to the spinner
 * at once and calls onRetry half a second later. isLoading reports the spinner's own visibility,
 * not the overlay's.
 */
package com.ixbevan.crm.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevan.crm.report.DeviceUtils;
import com.ixbevan.crm.ui.resource.DrawableProvider;

/**
 * 网络读取的Loading视图
 * 
 */
public class IXLoadingView extends RelativeLayout {

    private IXLoadingProgressView progressView;

    private LinearLayout contentLayout = null;
    private ImageView errorIcon = null;
    private TextView errorText = null;

    /**
     * Retry callback. While it is null, taps on the error panel do nothing and the panel stays up.
     */
    OnRetryListener listener = null;

    public interface OnRetryListener {
        public void onRetry();
    }

    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // onRetry is posted to run 500 ms later, while showLoading below runs straight
                // away, so the spinner is already showing when the retry starts.
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        listener.onRetry();
                    }
                }, 500);

                showLoading(true);
            }
        }
    };
    
	/**
	 * Instantiates a new loading view.
	 * 
	 * @param context
	 *            the context
	 */
	public IXLoadingView(Context context) {
		super(context);
		initViews(context);
	}

	public void showError(int errorno) {
	    setVisibility(View.VISIBLE);
	    
        if (progressView != null)
            progressView.setVisibility(View.GONE);
        if (contentLayout != null) {
            contentLayout.setVisibility(View.VISIBLE);

            // The listener is attached again on every call. It is the only way the panel leads to
            // a retry.
            contentLayout.setOnClickListener(clickListener);

            // Code 2 shows one icon with a network-error message. Any other value, such as 1,
            // shows another icon with a page-link failure message.
            if (2 == errorno) {
                errorIcon.setImageDrawable(DrawableProvider.getInstance(getContext()).getDrawable(
                        1073741826));
                errorText.setText("网络错误，请检查后重试.");
            } else {
                errorIcon.setImageDrawable(DrawableProvider.getInstance(getContext()).getDrawable(
                        1073741827));
                errorText.setText("网页链接失败，请重试.");
            }

        }
    }

    public void initViews(Context context) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        progressView = new IXLoadingProgressView(context);
        // The spinner is a fixed 60 dp square, centred in the overlay.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                DeviceUtils.dpToPx(context, 60.0f), DeviceUtils.dpToPx(context, 60.0f));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(progressView, layoutParams);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // The panel starts hidden, so a new overlay shows only the spinner.
        contentLayout.setVisibility(View.GONE);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // 100 x 140 dp, centred, applied when contentLayout is added below
        RelativeLayout.LayoutParams contentLayoutParams = new RelativeLayout.LayoutParams(
                DeviceUtils.dpToPx(context, 100.0f), DeviceUtils.dpToPx(context, 140.0f));
        contentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        errorIcon = new ImageView(context);
        errorIcon.setImageDrawable(DrawableProvider.getInstance(context).getDrawable(
                1073741826));
        errorIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams errorImageParams = new LinearLayout.LayoutParams(
                DeviceUtils.dpToPx(context, 100.0f), DeviceUtils.dpToPx(context, 100.0f));
        contentLayout.addView(errorIcon, errorImageParams);

        // Placeholder text. showError overwrites it before the panel is ever made visible.
        errorText = TextViews.createLabel(context, "点击重试");
        LinearLayout.LayoutParams errorTextParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        errorTextParams.topMargin = DeviceUtils.dpToPx(context, 15.0f);
        contentLayout.addView(errorText, errorTextParams);

        addView(contentLayout, contentLayoutParams);
    }

    /**
     * Shows the overlay with the spinner and hides the panel. Setting the spinner VISIBLE restarts
     * its rotation through its setVisibility override.
     */
    public void showLoading(boolean animated) {
        setVisibility(View.VISIBLE);
        if (contentLayout != null)
            contentLayout.setVisibility(View.GONE);
        if (progressView != null)
            progressView.setVisibility(View.VISIBLE);
    }

    public boolean isLoading() {
        // After showError or hide the spinner is GONE, so this returns false even while the
        // overlay still shows the error panel.
        return progressView != null && progressView.getVisibility() == View.VISIBLE;
    }
    
    public void hide() {
        // The spinner is also set GONE, which clears its animation and makes isLoading return
        // false.
        setVisibility(View.GONE);

        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the retry callback read by the panel's click handler. This is an overload, so View's
     * setOnClickListener(OnClickListener) is left as it is.
     */
    public void setOnClickListener(OnRetryListener listener) {
        this.listener = listener;
    }

}
