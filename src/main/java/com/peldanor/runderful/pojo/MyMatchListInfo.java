/*
 * One match entry as public strings plus a list of type strings; it has the same fields as
 * MatchInfoObj except flagbaoming.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyMatchListInfo {

    public String id;
    public String matchName_cn;
    public String matchDate;
    public List<String> type;
    public String info;
    public String count;
    public String icon;

}
