/*
 * Wraps a single MyEquipDetailInfo in a public data field, null until set.
 */
package com.peldanor.runderful.pojo;

public class MyEquipDetailBean {
    public MyEquipDetailInfo data;
}
