/*
 * Reads and writes one value at a time in a private named preference file, picking the typed put
 * or get from the runtime class of the value or of the default.
 */
package com.baidu.wallet.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed values in a named preference file; the type is the value's, or the default's on reading
 * (String, Integer, Boolean, Float or Long).
 */
public class SharedPreferencesUtils {

    public static void setParam(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        // A value of any other type, such as Double, falls to the last branch and is stored
        // through toString, so it reads back only with a String default.
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // commit writes synchronously, so the value is stored by the time setParam returns.
        editor.commit();
    }

    public static Object getParam(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        // Any other default, or null, reaches getString; a default that is neither null nor a
        // String, such as a Double, throws ClassCastException at this cast.
        return prefs.getString(key, (String) defaultValue);
    }
}
