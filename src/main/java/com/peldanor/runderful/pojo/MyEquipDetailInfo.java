/*
 * One item's detail as public strings, including a model name, a picture path and features.
 */
package com.peldanor.runderful.pojo;

public class MyEquipDetailInfo {

    public String id;
    public String modelName;
    public String exchangeId;
    public String picpath;
    public String des;
    public String features;
}
