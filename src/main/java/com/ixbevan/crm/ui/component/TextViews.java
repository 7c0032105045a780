/*
 * Static factories for plain text views. createTextView gives a transparent, vertically centred
 * view that cuts long text with a trailing ellipsis. createLabel builds on it with dark grey text,
 * scaled from 16 through DeviceUtils.scaleDimension.
 */
package com.ixbevan.crm.ui.component;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ixbevan.crm.report.DeviceUtils;

public class TextViews {
    public static TextView createTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setEllipsize(TruncateAt.END);
        return textView;
    }
    
    public static TextView createLabel(Context context, String text) {
        final TextView label = createTextView(context);
        label.setTextColor(0xFF333333);
        // The size is scaled first and then read as dip units.
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceUtils.scaleDimension(context, 16.0f));
        label.setText(text);
        return label;
    }
}
