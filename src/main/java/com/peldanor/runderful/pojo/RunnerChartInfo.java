/*
 * Public string row in which rank is text, and province and city sit beside provinceName, cityName
 * and cityId as separate fields.
 */
package com.peldanor.runderful.pojo;

public class RunnerChartInfo
{
	public String	totalKils;
	public String	userId;
	public String	rank;
	public String	name;
	public String	sex;
	public String	pic;
	public String	city;
	public String	province;
	public String provinceName;
	public String cityName;
	public String cityId;
}
