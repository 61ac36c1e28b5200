/*
 * Holds four public strings and a CommonResult opResult, with no methods.
 */
package com.peldanor.runderful.pojo;

public class VIPCard {
    public String url;
    public String iMGroupID;
    public String imChildGroupId;
    public String result;
    public CommonResult opResult;
}
