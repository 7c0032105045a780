/*
 * Pairs the inherited error code and message with the list of start-up images; the list is null,
 * not empty, until setLogoList runs.
 */
package com.bridetra.platform.bean;

import com.bridetra.platform.response.BaseResponse;
import java.util.List;

/**
 * The start-up images the server answered with.
 */
public class LogoListResponse extends BaseResponse {
    private List<LogoInfo> logoList;

    public List<LogoInfo> getLogoList() {
        return logoList;
    }

    public void setLogoList(List<LogoInfo> logoList) {
        this.logoList = logoList;
    }
}
