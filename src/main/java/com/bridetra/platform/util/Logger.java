/*
 * Wraps android.util.Log with a tag cut to the text after the last dot, so "com.a.Foo" logs as
 * "Foo".
 */
package com.bridetra.platform.util;

import android.util.Log;

public class Logger {
    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger getLogger(String name) {
        return new Logger(name.substring(name.lastIndexOf('.') + 1));
    }

    public void d(String msg) {
        Log.d(tag, msg);
    }

    public void e(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.e(tag, String.valueOf(msg));
    }
}
