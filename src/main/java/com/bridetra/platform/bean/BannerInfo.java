/*
 * Holds one home-page entry, either a banner ad or a recommended game, as mutable string fields
 * set through setters; each starts as null and none is checked.
 */
package com.bridetra.platform.bean;

/**
 * A banner ad, or a recommended game, on the home page.
 */
public class BannerInfo {
    /**
     * The id is a string, so ids compare as text.
     */
    private String id;
    private String name;
    private String imageUrl;
    private String actionUrl;
    /**
     * The size is kept as text, so any unit or formatting stays as it was set and is not parsed
     * here.
     */
    private String downloadSize;
    private String packageName;
    private String detailUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public String getDownloadSize() {
        return downloadSize;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }
}
