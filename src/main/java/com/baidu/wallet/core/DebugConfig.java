package com.baidu.wallet.core;

import android.content.Context;

import com.baidu.wallet.core.utils.SharedPreferencesUtils;

/**
 * Which wallet server environment the app talks to: "ONLINE" unless the "environment" setting of
 * the wallet_debug preferences names a test one ("QA", "RD", "PRELINE").
 */
public class DebugConfig {
    public static final String PREFERENCES = "wallet_debug.preferences";
    private static DebugConfig instance = null;
    private final Context context;

    private DebugConfig(Context context) {
        // Keeps the application context, so the singleton never holds an Activity that was passed
        // in.
        this.context = context.getApplicationContext();
    }

    public static synchronized DebugConfig getInstance(Context context) {
        // Only the first caller's context is used, and later ones are ignored.
        if (instance == null) {
            instance = new DebugConfig(context);
        }
        return instance;
    }

    public String getEnvironment() {
        // Read on every call, so a changed setting applies without a restart.
        return (String) SharedPreferencesUtils.getParam(context, PREFERENCES, "environment", "ONLINE");
    }
}
