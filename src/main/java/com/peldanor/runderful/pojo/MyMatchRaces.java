/*
 * Holds one race entry as strings: ids, three match name variants, two dates, user fields, alias,
 * picture and path. Each is private behind a getter and setter pair, except myEntry.
 */
package com.peldanor.runderful.pojo;

public class MyMatchRaces {
    private String umrid;

    private String matchInfo_id;

    private String matchName_en;
    /**
     * The path accessors sit between field declarations, which has no effect because Java allows
     * instance fields and methods in any order.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    private String matchDate;

    private String curDate;

    private String uid;
    /**
     * matchDate2 is a separate field from matchDate, and nothing in this class relates or converts
     * the two.
     */
    private String matchDate2;
    /**
     * myEntry is public and has no getter or setter, so tools that work through JavaBeans
     * accessors do not see it as a property.
     */
    public String myEntry;

    private String aliasName;

    private String matchName_cn;
    private String pic;

    private String matchName_zh;

    public String getMatchDate2() {
        return matchDate2;
    }

    public void setMatchDate2(String matchDate2) {
        this.matchDate2 = matchDate2;
    }

    /**
     * The accessor names keep the underscore, so the JavaBeans property is matchName_cn, matching
     * the field name.
     */
    public String getMatchName_cn() {
        return matchName_cn;
    }

    public void setMatchName_cn(String matchName_cn) {
        this.matchName_cn = matchName_cn;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCurDate() {
        return curDate;
    }

    public void setCurDate(String curDate) {
        this.curDate = curDate;
    }

    public String getMatchDate() {
        return matchDate;
    }

    public void setMatchDate(String matchDate) {
        this.matchDate = matchDate;
    }

    public String getMatchName_en() {
        return matchName_en;
    }

    public void setMatchName_en(String matchName_en) {
        this.matchName_en = matchName_en;
    }

    public String getMatchInfo_id() {
        return matchInfo_id;
    }

    public void setMatchInfo_id(String matchInfo_id) {
        this.matchInfo_id = matchInfo_id;
    }

    public String getUmrid() {
        return umrid;
    }

    public void setUmrid(String umrid) {
        this.umrid = umrid;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getMatchName_zh() {
        return matchName_zh;
    }

    public void setMatchName_zh(String matchName_zh) {
        this.matchName_zh = matchName_zh;
    }
}
