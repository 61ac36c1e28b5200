/*
 * Holds a list of GoodsExchangeBeanInfo entries alongside startDate and endDate Strings.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class GoodsExchangeBean {
	public String endDate;
	public List<GoodsExchangeBeanInfo> data;
	public String startDate;
}
