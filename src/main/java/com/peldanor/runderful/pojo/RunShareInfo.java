/*
 * Public strings for a share payload; TAG is static, so it belongs to the class and not to each
 * instance.
 */
package com.peldanor.runderful.pojo;

public class RunShareInfo {
    public String action;
    public String uid;
    public String userName;
    public String picHead;
    public String totalKils;


    private static final String TAG = "RunShareInfo";
}
