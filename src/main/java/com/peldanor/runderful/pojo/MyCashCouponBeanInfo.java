/*
 * One coupon item as public strings, including an exchange code and password, with no methods.
 */
package com.peldanor.runderful.pojo;

public class MyCashCouponBeanInfo {
    public String url;
    public String des;
    public String giftMatterId;
    public String exchangePwd;
    public String exchangeCode;
    public String picUrl;
    public String name;
}
