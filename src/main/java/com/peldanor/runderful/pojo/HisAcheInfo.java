/*
 * Pairs an operation result with two lists: score, of ScoreInfo, and allScore, of AllScoreInfo.
 * Both are non-static inner classes that need an enclosing HisAcheInfo.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class HisAcheInfo {
	public CommonResult opResult;
	public List<ScoreInfo> score;
	public List<AllScoreInfo> allScore;

	public class ScoreInfo {
		public String count;
		public String timeconsum1;
		public String timeconsum2;
		public String count1;
		public String timeconsum3;
		public String count3;
	}

	public class AllScoreInfo {
		public String type;
		public String curDate;
		public String timeconsum;
		public String routename;
		public String totalKils;
	}
}
