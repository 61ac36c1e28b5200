/*
 * Flat record of one application's personal, contact and payment details, held as public fields.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class AlreadyApplyInfo {
	public String price;
	public String address;
	public String birthday;
	public String bloodtype;
	public String city;
	public String emergencyContactPhoneNum;
	public String emergencyContact;
	public String emergencyContactRelation;
	public String healthFlag;
	public String out_trade_no;
	public String phonenum;
	public String userName;
	public String cardType;
	public String idCard;
	public String sex;
	public String second;
	public String size;
	public String email;
	public String matchInfotype;
	public List<String> listFile;
	/**
	 * The other fields start as null, but balancePayment and payMoney start as empty strings.
	 */
	public String balancePayment = "";
	public String payMoney = "";
	public String paypalprice;
}
