/*
 * Holds the full field set for one match, with names, content and city in _cn, _zh and _en forms,
 * plus several dates, a track, a website and a count. Most fields are private behind plain
 * accessors. status, city, matchName, picDetailList, totalKils, provinceName, priceJson,
 * limitedNum and healthFlag are public with no accessors, so callers reach those only as fields.
 * MatchInfoDetail holds an instance of this class.
 */
package com.peldanor.runderful.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class structure; adding,
 * removing or retyping members changes it, and streams written before such a change will not
 * deserialize.
 */
public class MathchInfoList implements Serializable{
	private String matchName_cn;
	private String endDate;
	private String baomingDate;
	private String beginDate;
	private String flag1;
	private String flag2;
	private String content_cn;
	private String content_zh;
	private String content_en;
	private String icon;
	private String matchName_zh;
	private String matchName_en;
	/**
	 * city_cn, city_en and city_zh sit beside the public city field; each is a separate value, and
	 * none is derived from the others.
	 */
	private String city_cn;
	private String city_en;
	private String city_zh;
	private String count;
	private String matchDate;
	private String user_id;
	private String runTrack;
	/**
	 * Every date field here, including matchDate2, is a plain string with no parsing or format
	 * check, so any text is kept as given.
	 */
	private String matchDate2;
	private String totalKils_cn;
	private String match_zy;
	public String status;
	private String website;
	public String city;
	public String matchName;
	/**
	 * Null until set, so code that iterates it must check first.
	 */
	public List<String> picDetailList;

	/**
	 * Public with no accessor, while totalKils_cn above is private with one; the two are
	 * independent fields.
	 */
	public String totalKils;

	public String provinceName;


	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getBaomingDate() {
		return baomingDate;
	}

	public void setBaomingDate(String baomingDate) {
		this.baomingDate = baomingDate;
	}

	public String getMatch_zy() {
		return match_zy;
	}

	public void setMatch_zy(String match_zy) {
		this.match_zy = match_zy;
	}

	public String getTotalKils_cn() {
		return totalKils_cn;
	}

	public void setTotalKils_cn(String totalKils_cn) {
		this.totalKils_cn = totalKils_cn;
	}

	public String getMatchDate2() {
		return matchDate2;
	}

	public void setMatchDate2(String matchDate2) {
		this.matchDate2 = matchDate2;
	}

	public String getMatchDate() {
		return matchDate;
	}
	public void setMatchDate(String matchDate) {
		this.matchDate = matchDate;
	}
	public String getFlag1() {
		return flag1;
	}
	public void setFlag1(String flag1) {
		this.flag1 = flag1;
	}
	public String getFlag2() {
		return flag2;
	}
	public void setFlag2(String flag2) {
		this.flag2 = flag2;
	}
	
	public String getContent_zh() {
		return this.content_zh;
	}
	public void setContent_zh(String content_zh) {
		this.content_zh = content_zh;
	}
	
	public String getContent_cn() {
		return this.content_cn;
	}
	public void setContent_cn(String content_cn) {
		this.content_cn = content_cn;
	}
	public String getContent_en() {
		return this.content_en;
	}
	public void setContent_en(String content_en) {
		this.content_en = content_en;
	}
	public String getMatchName_cn() {
		return this.matchName_cn;
	}
	public void setMatchName_cn(String matchName_cn) {
		this.matchName_cn = matchName_cn;
	}
	public String getIcon() {
		return this.icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getCity_cn() {
		return this.city_cn;
	}
	public void setCity_cn(String city_cn) {
		this.city_cn = city_cn;
	}
	public String getCount() {
		return this.count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getCity_en() {
		return this.city_en;
	}
	public void setCity_en(String city_en) {
		this.city_en = city_en;
	}
	public String getCity_zh() {
		return this.city_zh;
	}
	public void setCity_zh(String city_zh) {
		this.city_zh = city_zh;
	}
	public String getMatchName_en() {
		return this.matchName_en;
	}
	public void setMatchName_en(String matchName_en) {
		this.matchName_en = matchName_en;
	}
	public String getUser_id() {
		return this.user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMatchName_zh() {
		return this.matchName_zh;
	}
	public void setMatchName_zh(String matchName_zh) {
		this.matchName_zh = matchName_zh;
	}
	public String getRunTrack() {
		return runTrack;
	}
	public void setRunTrack(String runTrack) {
		this.runTrack = runTrack;
	}
	public String getWebsite() {
		return this.website;
	}
	public void setWebsite(String website) {
		this.website = website;
	}


	//赛事价格
	public String priceJson;
	//限制人数
	public String limitedNum;
	public String healthFlag;

}
