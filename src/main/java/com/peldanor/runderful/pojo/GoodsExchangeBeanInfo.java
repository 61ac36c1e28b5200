/*
 * One exchange item. price, totalNumber and marlaCurrency are Strings, not numbers.
 */
package com.peldanor.runderful.pojo;

public class GoodsExchangeBeanInfo {
	public String marlaCurrency;
	public String giftId;
	public String name;
	public String price;
	public String totalNumber;
	public String type;
	public String url;

}
