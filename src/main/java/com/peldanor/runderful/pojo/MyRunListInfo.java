/*
 * Flat record of public strings; totalkils and count are text and are not parsed here.
 */
package com.peldanor.runderful.pojo;

public class MyRunListInfo
{
	public String	totalkils;
	public String	GroupName;
	public String	IMgroupId;
	public String	pic;
	public String	count;
	public String	id;
	public String	groupOwner;
	public String	des;
}
