/*
 * Holds the race search filters as a mutable set of strings. The screen sets the fields that apply
 * and reads them back through the getters when it posts the request. Every field starts null, and
 * no setter checks or converts its argument, so numbers must be turned into text first, as in
 * setPageNo(String.valueOf(2)).
 */
package com.peldanor.runderful.pojo;

/**
 * The race search form: every filter the search screen sends, as the strings it posts.
 */
public class MatchSearchRequestBean {

    /**
     * Both coordinates are kept as text, so they are posted exactly as they were set.
     */
    private String positionx;
    private String positiony;
    /**
     * recommendSorting and classification are posted as given; no allowed values are checked here.
     */
    private String recommendSorting;
    /**
     * areaId, provinceId and cityName are not tied together, so an old cityName survives a change
     * of provinceId unless it is reset as well.
     */
    private String areaId;
    private String classification;
    private String provinceId;
    private String cityName;
    /**
     * To move to the next page, parse this, add one and set it back: "1" becomes "2".
     */
    private String pageNo;
    /**
     * month, dateId, dateType and year are independent fields. When the same object is reused, an
     * old value stays until it is overwritten.
     */
    private String month;
    private String dateId;
    private String dateType;
    private String year;

    public String getPositionx() {
        return positionx;
    }

    public void setPositionx(String positionx) {
        this.positionx = positionx;
    }

    public String getPositiony() {
        return positiony;
    }

    public void setPositiony(String positiony) {
        this.positiony = positiony;
    }

    public String getRecommendSorting() {
        return recommendSorting;
    }

    public void setRecommendSorting(String recommendSorting) {
        this.recommendSorting = recommendSorting;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getClassification() {
        return classification;
    }

    public void setClassification(String classification) {
        this.classification = classification;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDateId() {
        return dateId;
    }

    public void setDateId(String dateId) {
        this.dateId = dateId;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
