/*
 * Public-field person record with the same fields as SameMatchInfo, plus userId alongside id.
 */
package com.peldanor.runderful.pojo;

public class SameCity {

    public String count;

    public String sex;

    public String age;

    public String matchName;

    public String id;

    public String userId;

    public String city;

    public String aliasName;

    public String totalKils;

    public String province;

    public String pic;
}
