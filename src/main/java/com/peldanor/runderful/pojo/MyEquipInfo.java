/*
 * One item as public strings: type name and id, model, count, picture path and a userId.
 */
package com.peldanor.runderful.pojo;

public class MyEquipInfo {
    public String id;
    public String typename;
    public String modelName;
    public String count;
    public String picpath;
    public String typeId;
    public String userId;
}
