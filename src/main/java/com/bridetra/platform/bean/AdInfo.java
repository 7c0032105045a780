/*
 * Holds one ad's fields on top of the error code and message inherited from BaseResponse, so one
 * parsed object carries both the outcome and the ad. Every field starts as null and changes only
 * through its setter.
 */
package com.bridetra.platform.bean;

import com.bridetra.platform.response.BaseResponse;

/**
 * An ad the server answered with.
 */
public class AdInfo extends BaseResponse {
    private String adId;
    private String adType;
    private String imageUrl;
    private String actionUrl;
    private String description;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdType(String adType) {
        this.adType = adType;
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

    public void setDescription(String description) {
        this.description = description;
    }
}
