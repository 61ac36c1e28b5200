/*
 * Flat record of one group: id, two group names, two city names, des, teamUrl and pic, all public
 * Strings.
 */
package com.peldanor.runderful.pojo;

public class GroupInfo {
	public   String  id;
	
	public   String  GroupName;
	public   String  GroupName_cn;
	public   String  cityName;
	public   String  cityName_zh;
	public   String  des;
	public   String  teamUrl;
	public   String  pic;
	
}
