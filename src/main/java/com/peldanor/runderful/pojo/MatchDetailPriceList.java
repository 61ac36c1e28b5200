/*
 * Wraps a list of MatchDetail_Price entries in its public priceJson field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MatchDetailPriceList {
	public List<MatchDetail_Price> priceJson;
}
