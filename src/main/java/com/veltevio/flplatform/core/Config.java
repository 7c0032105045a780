package com.veltevio.flplatform.core;

import android.os.Environment;

/**
 * Platform settings. The game's activity copies its own constants in through onSetConfig; the
 * rest are the platform's defaults.
 */
public class Config {

    /**
     * These keep their defaults until Cocos2dxActivity.onCreate calls onSetConfig. Code that reads
     * them earlier sees false and empty strings.
     */
    public static boolean GLOBAL_DEBUG_FLAG = false;

    public static String CURRENT_PATH = "";

    public static String PLATFORM = "";

    public static String AGENT_CODE = "";

    public static String SUB_AGENT_CODE = "";

    /**
     * When true, LoadActivity shows the splash before the game starts.
     */
    public static boolean NEED_LOAD_ACTIVITY = false;

    /**
     * 讯飞语音应用id
     */
    public static String IFLY_APP_ID = "YOUR_IFLY_APP_ID";

    /**
     * Broadcast action of the local push alarms GlobeReceiver receives.
     */
    public static final String ACTION_PUSH_ALARM = "com.veltevio.flplatform.action.PUSH_ALARM";

    /**
     * Where VideoViewActivity copies the video it plays.
     */
    public static String VIDEO_TEMP_SDCARD_FILE_DIR = Environment.getExternalStorageDirectory().getPath();
}
