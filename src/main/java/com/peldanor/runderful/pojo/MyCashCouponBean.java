/*
 * Wraps a list of MyCashCouponBeanInfo items in one public field, null until set.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyCashCouponBean {

    public List<MyCashCouponBeanInfo> data;

}
