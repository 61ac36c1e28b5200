/*
 * Flat record with ten public String fields. Count, age, avgPace and totalKils among them are kept
 * as unparsed text.
 */
package com.peldanor.runderful.pojo;

public class ConditionalSearchInfo {
	public String aliasName;
	public String city;
	public String count;
	public String id;
	public String pic;
	public String province;
	public String sex;
	public String age;
	public String avgPace;
	public String totalKils;
}
