/*
 * Logcat wrappers that print only while Config.GLOBAL_DEBUG_FLAG is true, and
 * JNIProxy_getAgentConfig can change that flag at runtime.
 */
package com.veltevio.flplatform.util;

import android.util.Log;

import com.veltevio.flplatform.core.Config;

public class LogUtil {
    public static void log(String msg){
        if(Config.GLOBAL_DEBUG_FLAG){
            Log.d("FlPlatform", msg);
        }
    }
    public static void log(String tag, String msg){
        if(Config.GLOBAL_DEBUG_FLAG){
            Log.d("FlPlatform_"+tag, msg);
        }
    }
    /**
     * Logs at error level only; despite its name it throws nothing.
     */
    public static void throwError(String msg){
        if(Config.GLOBAL_DEBUG_FLAG){
            Log.e("FlPlatform", msg);
        }
    }
}
