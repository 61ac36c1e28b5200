package com.peldanor.runderful.pojo;

/**
 * One runner in the list of people to add as friends (SendFriend.listUser).
 */
public class ListUser {
	public String id;
	public String aliasName;
	public String sex;
	public String pic;
	public String age;
	public String count;
	public String totalKils;
	public String province;
	public String city;
}
