/*
 * Holds a login answer: the session and user ids, plus what the answer asks the app to show, such
 * as a red dot, a pop-up, an operations page and an app download. These sit on top of the error
 * code and message inherited from BaseResponse. Every field is mutable, and each string starts as
 * null.
 */
package com.bridetra.platform.response;

/**
 * The server's answer to a login, with what it asks the app to show.
 */
public class LoginResponse extends BaseResponse {
    /**
     * The session id is stored as given; this class does not check or reformat it.
     */
    private String sessionId;
    private String dkUserId;
    private String operateUrl;
    /**
     * The red-dot flag and count are ints, so an answer that never sets them reads as 0 rather
     * than null.
     */
    private int redDotFlag;
    private int redDotNumber;
    private int omletFlag;
    private String packageName;
    private String popAction;
    private String popUrl;
    private String downloadUrl;
    /**
     * The pop-up type, action, message and button text stay strings, so their allowed values are
     * not checked in this class.
     */
    private String popType;
    private String popMessage;
    private String popMessageButton;
    /**
     * The delay is an int with no unit given here; it is 0 unless set.
     */
    private int popDelayTime;
    private String downloadAppName;
    private String downloadGameId;
    /**
     * The download size is text, unlike the int fields above, so it keeps whatever form it was set
     * in.
     */
    private String downloadSize;
    private String downloadGameIconUrl;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDkUserId() {
        return dkUserId;
    }

    public void setDkUserId(String dkUserId) {
        this.dkUserId = dkUserId;
    }

    public void setOperateUrl(String operateUrl) {
        this.operateUrl = operateUrl;
    }

    public void setRedDotFlag(int redDotFlag) {
        this.redDotFlag = redDotFlag;
    }

    public void setRedDotNumber(int redDotNumber) {
        this.redDotNumber = redDotNumber;
    }

    public void setOmletFlag(int omletFlag) {
        this.omletFlag = omletFlag;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPopAction(String popAction) {
        this.popAction = popAction;
    }

    public void setPopUrl(String popUrl) {
        this.popUrl = popUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPopType(String popType) {
        this.popType = popType;
    }

    public String getPopMessage() {
        return popMessage;
    }

    public void setPopMessage(String popMessage) {
        this.popMessage = popMessage;
    }

    public void setPopMessageButton(String popMessageButton) {
        this.popMessageButton = popMessageButton;
    }

    public int getPopDelayTime() {
        return popDelayTime;
    }

    public void setPopDelayTime(int popDelayTime) {
        this.popDelayTime = popDelayTime;
    }

    public void setDownloadAppName(String downloadAppName) {
        this.downloadAppName = downloadAppName;
    }

    public void setDownloadGameId(String downloadGameId) {
        this.downloadGameId = downloadGameId;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public void setDownloadGameIconUrl(String downloadGameIconUrl) {
        this.downloadGameIconUrl = downloadGameIconUrl;
    }
}
