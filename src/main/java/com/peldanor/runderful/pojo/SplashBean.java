/*
 * Public fields for one splash reply; isEnable is a string, not a boolean.
 */
package com.peldanor.runderful.pojo;

public class SplashBean {

    public String pageUrl;
    public String userId;
    public CommonResult opResult;
    public String isEnable;
}
