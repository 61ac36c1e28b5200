/*
 * Public-field record with the same strings as MyMatchRaces minus path, matchDate2 and myEntry,
 * and with no accessors.
 */
package com.peldanor.runderful.pojo;

public class OtherRaceInfo
{
	public String	umrid;

	public String	matchInfo_id;

	public String	matchName_en;

	public String	matchDate;

	public String	curDate;

	public String	uid;

	public String	aliasName;

	public String	matchName_cn;

	public String	matchName_zh;

	public String	pic;
}
