/*
 * Holds global settings as public static fields: a debug switch, channel, platform and agent
 * codes, plus an application id and key. None are final, so code can reassign them at runtime.
 */
package com.veltevio.dragon.constant;

public class Constant {

    /**
     * 全局调试开关
     */
    public static boolean GLOBAL_DEBUG_FLAG = true;

    /**
     * 当前渠道名
     */
    public static String CURRENT_PATH = "starscloudandr";

    /**
     * 当前平台
     */
    public static String PLATFORM = "starscloudandr";

    /**
     * 渠道代码
     */
    public static String AGENT_CODE = "starscloudandr";

    public static boolean NEED_LOAD_ACTIVITY = false;

    /**
     * 应用id
     */
    public static int APP_ID = 0;

    /**
     * 应用key
     */
    public static String APP_KEY = "YOUR_APP_KEY";
}
