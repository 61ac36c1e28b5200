/*
 * Pairs a CommonResult with a list of Weekdata, each holding dayData entries and one sumData; all
 * three are non-static inner classes tied to an enclosing instance.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class RunningDataMonthInfo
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
		// 奔跑日期
		public String date;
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
