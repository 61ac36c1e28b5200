/*
 * Four public lists; cityTeam holds CityTeamInfo, and the other three all hold SendGroupInfo.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class SendGroup
{

	public List<CityTeamInfo> cityTeam;
	public List<SendGroupInfo> groupInfo;
	public List<SendGroupInfo> sameCity;
	public List<SendGroupInfo> sameMatch;
}
