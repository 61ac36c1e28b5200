/*
 * Five public strings for a share request, all null until set.
 */
package com.peldanor.runderful.pojo;

public class ShareParamBean {

    public String action;
    public String title;
    public String url;
    public String img;
    public String content;


}
