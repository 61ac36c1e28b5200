/*
 * Flat record of public strings for one group; IMGroupID differs in case from MyRunListInfo's
 * IMgroupId.
 */
package com.peldanor.runderful.pojo;

public class RunGroupInfo
{
	public String	IMGroupID;
	public String	GroupName;
	public String	id;
	public String	picUrl;
	public String	provinceName;
	public String	cityName;
	public String cityId;
	public String totalKils;
	public String userPic;
	public String type;
}
