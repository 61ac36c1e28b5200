/*
 * Flat order record with only public String fields, so price, dates and second stay text and are
 * never parsed here.
 */
package com.peldanor.runderful.pojo;

public class MyOrderListInfo
{
	public String	out_trade_no;
	public String	paymentChannels;
	public String	price;
	public String	icon;
	public String	matchName;
	public String	status;
	public String	expiredate;
	public String	second;

	public String	matchDate;
	public String	matchInfotype;
	public String	province;
	public String	city;
	public String	matchInfoId;
}
