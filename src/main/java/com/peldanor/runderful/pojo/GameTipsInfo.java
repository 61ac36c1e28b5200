/*
 * One match entry. count and matchDate are Strings, while type holds a list of Strings rather than
 * a single value.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class GameTipsInfo {
    public String city;
    public String count;
    public String icon;
    public String id;
    public String matchDate;
    public String matchName;
    public String province;
    public List<String> type;
}
