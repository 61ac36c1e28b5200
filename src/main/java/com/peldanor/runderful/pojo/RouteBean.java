package com.peldanor.runderful.pojo;

import java.util.List;

//多语言
public class RouteBean
{
	public opResultInfo				  opResult;

	public List<RunrrecsInfo>         Runrrecs;

	public List<RouteInfo>            route;

	/**
	 * The nested classes here are not static, so each needs an enclosing RouteBean instance to be
	 * created.
	 */
	public class opResultInfo
	{
		/**
		 * retCode is text, so compare it with equals, not ==.
		 */
		public String	retCode;
	}

	public class RunrrecsInfo
	{
		public String	mapType;

		public String	timeconsum;

		public String	id;

		public String	consumption;

		public String	curDate;

		public String	pace;

		public String	runnerRoutetId;

		public String	stepRate;

		public String	paceKilsSerial;

		public String	user_id;

		public String	totalKils;

		public String	type;

		public String	speed;
	}

	public class RouteInfo
	{
		public String	id;
		// 赛事名称 中文
		public String	matchName_cn;
		// 赛事名称 简体中文
		public String	matchName_zh;
		// 赛事名称 英文
		public String	matchName_en;
		// 城市名称 中文
		public String	city_cn;
		// 城市名称 简体中文
		public String	city_zh;
		// 城市名称 英文
		public String	city_en;
		// 类型
		public String	type;
		// 封面图片
		public String	icon;
		// 赛事日期
		public String	matchDate;
		// 发表日期
		public String	publishDate;
		// 时间
		public String	endDate;
		/**
		 * Coordinates are kept as strings. Parse them to numbers before use and handle null or
		 * blank values.
		 */
		public String	position_x;
		public String	position_y;
		// 描述 中文
		public String	content_cn;
		// 描述 简体中文
		public String	content_zh;
		// 描述 英文
		public String	content_en;
		// 赛事网址
		public String	website;
		// 是否启用
		public String	isEnable;
		// 地点 中文
		public String	location_cn;
		// 地点 简体中文
		public String location_zh;
		// 地点 英文
		public String	location_en;
		// 轨迹
		public String	runTrack;
	}
}
