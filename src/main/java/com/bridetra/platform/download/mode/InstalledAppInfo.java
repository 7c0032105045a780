package com.bridetra.platform.download.mode;

/**
 * An app record of AppManager; nothing in this build keeps one.
 */
public class InstalledAppInfo {
}
