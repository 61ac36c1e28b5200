/*
 * Bundles the app version, token, language, new-version introduction text and download address
 * used for a version check, with appType starting at APPTYPE_ANDROID. Every field has a plain
 * getter and setter.
 */
package com.peldanor.runderful.ui.RunningDetails.pojo;

public class Version {

    private String appVer, token, lang;
    private String newVersionIntrod;
    /**
     * A boxed Integer, so setAppType accepts null, but a new instance starts at the Android
     * constant rather than null.
     */
    private Integer appType = APPTYPE_ANDROID;
    private String downloadUrl;

    public static final int APPTYPE_ANDROID = 2;

    public String getNewVersionIntrod() {
        return newVersionIntrod;
    }

    public void setNewVersionIntrod(String newVersionIntrod) {
        this.newVersionIntrod = newVersionIntrod;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public Integer getAppType() {
        return appType;
    }

    public void setAppType(Integer appType) {
        this.appType = appType;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
