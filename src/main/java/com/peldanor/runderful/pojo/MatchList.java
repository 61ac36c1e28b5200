/*
 * One match row. Every field starts as the empty string, so a new instance returns "" rather than
 * null for any field that has not been set.
 */
package com.peldanor.runderful.pojo;

public class MatchList {
	public String matchName_cn="";
	public String id="";
	public String icon="";
	public String matchDate="";
	public String matchDate2="";
	public String countPerson="";
	public String matchName_zh="";
	public String matchName_en="";
	public String location="";
	public String province="";
	/**
	 * Private with no setter, so unlike the public fields no outside code can assign it directly;
	 * getCity returns its initial "" until something sets it.
	 */
	private String city="";
	public String endDate="";
	public String ggUrl="";
	public String title="";
	/**
	 * picUrl and picurl below differ only in letter case and are two separate fields, each
	 * starting as "".
	 */
	public String picUrl="";
	public String publicDate="";
	public String status="";
	public String flagbaoming="";
	public String picurl="";
	public String targetUrl="";
	public String couqian="";
	public String type="";

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	/**
	 * matchDate and location have getters but no setters; as public fields they are assigned
	 * directly.
	 */
	public String getMatchDate() {
		return matchDate;
	}

	public String getCity() {
		return city;
	}
	
	public String getLocation() {
		return location;
	}


	public String getMatchName_cn() {
		return this.matchName_cn;
	}
	
	public void setMatchName_cn(String matchName_cn) {
		this.matchName_cn = matchName_cn;
	}
	
	public String getId() {
		return this.id;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public String getIcon() {
		return this.icon;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getMatchDate2() {
		return this.matchDate2;
	}
	
	public void setMatchDate2(String matchDate2) {
		this.matchDate2 = matchDate2;
	}
	
	public String getCountPerson() {
		return this.countPerson;
	}
	
	public void setCountPerson(String countPerson) {
		this.countPerson = countPerson;
	}

	public String getMatchName_zh() {
		return this.matchName_zh;
	}

	public void setMatchName_zh(String matchName_zh) {
		this.matchName_zh = matchName_zh;
	}

	public String getMatchName_en() {
		return this.matchName_en;
	}

	public void setMatchName_en(String matchName_en) {
		this.matchName_en = matchName_en;
	}
		
}
