package com.bridetra.platform.download.utils;

/**
 * Where a silent install of AppManager stands; nothing in this build installs.
 */
public class AppSilentInstaller {
    public enum InstallStatus {
        /**
         * The constants run from queued, through installing, to a final outcome.
         */
        WAITING, INSTALLING, SUCCESS, FAILED
    }
}
