/*
 * Public string record that matches SameCity except that it has no userId field.
 */
package com.peldanor.runderful.pojo;

public class SameMatchInfo {

    public String count;

    public String sex;

    public String age;

    public String matchName;

    public String id;

    public String city;

    public String aliasName;

    public String totalKils;

    public String province;

    public String pic;
}
