/*
 * Pairs a monthly total and a CommonResult with a list of RunningListData runs. RunningListData is
 * a non-static inner class, so each run needs an enclosing instance.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class PersonalRunningData
{
	public String	MonthTotalKils;
	public CommonResult opResult;
	public List<RunningListData> data;

	public class RunningListData
	{
		public String	id;
		public String	totalKils;
		public String	consumption;
		public String	timeconsum;
		public String	curDate;
		public String	stepRate;
		public String	pace;
		public String	speed;
		public String	stepcount;
		public String	status;
		// 轨迹缩略图地址
		public String	mapType;
		// 按公里取的步频、速度数组
		public String	paceKilsSerial;
		/**
		 * paceKildSerial is a separate field from paceKilsSerial. Of the booleans below, sync
		 * starts true, while showCheckBox and click start false.
		 */
		public String	paceKildSerial;
		// 按分钟取的步频、速度数组
		public String	timeSerial;
		// 是否已经同步(服务器)
		public boolean	sync	= true;
		//是否显示checkbox
		public boolean showCheckBox;
		//是否点击
		public boolean click;
	}
}
