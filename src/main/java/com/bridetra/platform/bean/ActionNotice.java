/*
 * Holds one activity notice as mutable fields that are filled through setters. No field is checked
 * or given a default, so any value that was never set reads back as null.
 */
package com.bridetra.platform.bean;

/**
 * An activity notice: type "1" carries its own text, type "2" a page to show.
 */
public class ActionNotice {
    private String actionType;
    private String title;
    private String content;
    private String time;
    private String link;
    private String noticeUrl;

    /**
     * The type is kept as a string, so "1" and "2" are compared as text, not as numbers, and any
     * other value is accepted unchanged.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getNoticeUrl() {
        return noticeUrl;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }
}
