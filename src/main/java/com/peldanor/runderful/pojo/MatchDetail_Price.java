/*
 * One named price entry that holds price and price_paypal as separate Strings.
 */
package com.peldanor.runderful.pojo;

public class MatchDetail_Price {
	public String price_paypal;
	public String price;
	public String name;
}
