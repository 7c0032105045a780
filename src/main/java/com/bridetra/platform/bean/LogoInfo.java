/*
 * Holds a start-up image's address, the days it is shown, its description and its level as mutable
 * fields.
 */
package com.bridetra.platform.bean;

/**
 * A start-up image and the days it is shown.
 */
public class LogoInfo {
    /**
     * The start and end days stay strings, so no date format is checked here.
     */
    private String sdate;
    private String edate;
    private String url;
    private String des;
    private String click_url;
    /**
     * The level is a primitive int, so an unset level reads as 0 rather than null.
     */
    private int level;

    public void setSdate(String sdate) {
        this.sdate = sdate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
