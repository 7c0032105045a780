package com.bridetra.platform;

import android.content.Context;

import com.bridetra.platform.util.AppConfig;

/**
 * The platform's app id, key and context; until init has run there is no context, and requests
 * that need one are not made.
 */
public class BridetraSdk {
    private static final BridetraSdk instance = new BridetraSdk();
    private Context context = null;
    private String appId = "";
    private String appKey = "";

    public static BridetraSdk getInstance() {
        return instance;
    }

    public void init(Context context, String appId, String appKey) {
        // Keeps the application context, so the singleton never holds an Activity.
        this.context = context.getApplicationContext();
        this.appId = appId;
        this.appKey = appKey;
        // AppConfig's map is a ConcurrentHashMap, so a null appId throws NullPointerException
        // here.
        AppConfig.getInstance(this.context).put("mAppid", appId);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }
}
