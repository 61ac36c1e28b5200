/*
 * Three public strings with no defaults or parsing, so each is null until set.
 */
package com.peldanor.runderful.pojo;

public class PersonalCenterCredit
{
	// 信用评分
	public String	creditscore;
	// 点评条数
	public String	lookcount;
	// 兑换次数
	public String	exchangecount;
}
