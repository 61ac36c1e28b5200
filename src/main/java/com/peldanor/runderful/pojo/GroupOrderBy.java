package com.peldanor.runderful.pojo;

/**
 * One member of a run group in the distance ranking (LookGroupInfo.OrderBy).
 */
public class GroupOrderBy {
	public String userId;
	public String aliasName;
	public String sex;
	public String age;
	public String province;
	public String city;
	public String pic;
	public String sumKils;

	public String getUserId() {
		return userId;
	}

	public String getSumKils() {
		return sumKils;
	}
}
