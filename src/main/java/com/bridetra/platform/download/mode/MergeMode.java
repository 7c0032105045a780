package com.bridetra.platform.download.mode;

/**
 * Which list an app record of AppManager belongs to.
 */
public enum MergeMode {
    /**
     * These match the three record classes InstalledAppInfo, UpdatableAppInfo and DownloadAppInfo.
     */
    INSTALLED, UPDATABLE, DOWNLOAD
}
