package com.bridetra.platform.util;

/**
 * Platform settings: the statistics server's URL comes from the system property
 * "bridetra.stat.url"; the flags are set by the login answer.
 */
public class Constants {
    /**
     * Read once when the class loads, and "" when unset, so a property set later is not seen.
     */
    public static final String DK_MOBILE_STATISTIC_URL = System.getProperty("bridetra.stat.url", "");

    public static int screen_landscape_flag = 0;
    public static boolean isDownloadNative = false;
    public static boolean isShowOlmet = false;
}
