package com.bridetra.platform.util;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Values the platform keeps while the app runs (session id, push ids, the app id), by key.
 */
public class AppConfig {
    private static final AppConfig instance = new AppConfig();
    /**
     * A ConcurrentHashMap rejects null keys and values with NullPointerException, so nothing null
     * is ever stored.
     */
    private final Map<String, Object> values = new ConcurrentHashMap<String, Object>();

    public static AppConfig getInstance(Context context) {
        return instance;
    }

    /**
     * Null when the key has no value.
     */
    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        // A missing key gives "" here but null from get.
        return value == null ? "" : value.toString();
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }
}
