/*
 * Profile of one group member. count, age and sumKils are Strings, so sorting or summing them
 * requires parsing first.
 */
package com.peldanor.runderful.pojo;

public class ImGroupMemberInfo {
	public String aliasName;
	public String pic;
	public String count;
	public String goodPoint;
	public String age;
	public String userId;
	public String sex;
	public String sumKils;
	public String city;
	public String province;

}
