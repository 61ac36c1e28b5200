/*
 * Same shape as the month reply, but dayData here carries weeks instead of date; each nested class
 * is non-static and tied to an enclosing instance.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class RunningDataTotalInfo
{
	public CommonResult opResult;
	public List<Weekdata> data;

	public class Weekdata
	{
		public List<dayData> Info;
		public sumData sum;
	}

	public class dayData
	{
		public String weeks;
		// 距离
		public String sumTotalKils;
	}

	public class sumData
	{
		// 公里数
		public String sumTotalKils;
		// 奔跑总次数
		public String cishu;
		// 平均配速
		public String AvgPace;
		// 消耗
		public String sumconsumption;
	}
}
