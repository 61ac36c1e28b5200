/*
 * Carries a CommonResult and two MatchList lists, one for each placement noted beside its field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MatchListInfoRet {
	private CommonResult opResult;
	private List<MatchList> matchInfoList;//非广告栏的赛事列表
	public List<MatchList> matchbanner;//广告栏的赛事列表

	public CommonResult getOpResult() {
		return opResult;
	}
	public void setOpResult(CommonResult opResult) {
		this.opResult = opResult;
	}
	
	/**
	 * Named for matchInfo but reads and writes the matchInfoList field. matchbanner has no
	 * accessors, so it is read and written as a public field.
	 */
	public List<MatchList> getMatchInfo() {
		return matchInfoList;
	}
	public void setMatchInfo(List<MatchList> matchInfo) {
		this.matchInfoList = matchInfo;
	}
}
