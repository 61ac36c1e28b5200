/*
 * One match entry as plain public strings plus a list of type strings; with no defaults, any field
 * left unset stays null.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MatchInfoObj {
    public String count;
    public String matchName_cn;
    public String id;
    public String flagbaoming;
    public String icon;
    public String matchDate;
    public String info;
    public List<String> type;
}
