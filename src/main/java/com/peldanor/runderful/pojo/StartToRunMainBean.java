/*
 * Holds eight public fields, seven strings and one CommonResult opResult, and has no methods.
 */
package com.peldanor.runderful.pojo;

public class StartToRunMainBean
{
	public String FmMinTime;
	public String HMMinTime;
	public String aliasName;
	public String count;
	public String maxTotalKils;
	public com.peldanor.runderful.pojo.CommonResult opResult;
	public String pic;
	public String sumTotalKils;

}
