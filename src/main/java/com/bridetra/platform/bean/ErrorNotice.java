/*
 * Holds a notice's title, text and time as plain strings that start as null; the time stays as
 * given and is not parsed into a date.
 */
package com.bridetra.platform.bean;

/**
 * A service notice.
 */
public class ErrorNotice {
    private String title;
    private String content;
    private String time;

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
}
