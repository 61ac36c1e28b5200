/*
 * Serializable group record; GroupName and groupName differ only in case, are separate fields and
 * both start as "".
 */
package com.peldanor.runderful.pojo;

import java.io.Serializable;

public class SendGroupInfo implements Serializable {

    public String GroupName = "";
    public String groupName = "";
    public String IMGroupID;
    public String count;
    public String Kils;
    public String pic;
    public String groupId;
}
