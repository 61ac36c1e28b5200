package com.peldanor.runderful.pojo;

/**
 * Score, count, distance and pace values are all strings, so numeric sorting or arithmetic needs
 * parsing first.
 */
public class OtherPeople
{
	// 赛事名称
	public String	matchName_cn;
	// 赛事名称
	public String	matchName_zh;
	// 赛事名称
	public String	matchName_en;
	// 历史赛事名称
	public String	history_matchName_cn;
	public String	history_matchName_zh;
	public String	history_matchName_en;
	// 周围用户数量
	public String	count;
	// 信用评分
	public String	creditScore;
	// aliasName
	public String	aliasName;
	// 性别
	public String	sex;
	public String	city;
	// 用户id
	public String	uid;
	//历史奔跑总里程
	public String maxtotalKils;
	//总里程
	public String sumtotalKils;
	//最快配速
	public String	minpace;
	//奔跑总耗时
	public String timeconsum;
	//轶事点评条数
	public String goodpoint;
	//挚友用户头像
	public String pic;
	//评分
	public String score;
}
