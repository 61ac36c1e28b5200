/*
 * Holds a list of page URLs, a CommonResult, an isEnable string and useId, each private behind a
 * getter and setter. Unlike SplashBean, pageUrl here is a list, not a single string.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class SplashPages {
    public List<String> getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(List<String> pageUrl) {
        this.pageUrl = pageUrl;
    }

    private List<String> pageUrl;

    public CommonResult getOpResult() {
        return opResult;
    }

    public void setOpResult(CommonResult opResult) {
        this.opResult = opResult;
    }

    private CommonResult opResult;


    private String isEnable;

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    /**
     * The accessors are named useId to match the field, whereas SplashBean names it userId, so
     * accessor-based mapping looks for useId here.
     */
    public String getUseId() {
        return useId;
    }

    public void setUseId(String useId) {
        this.useId = useId;
    }

    private String useId;


}
