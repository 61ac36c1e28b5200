/*
 * Wraps a list of CoinBeanInfo entries in its public data field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class CoinBean {
	public List<CoinBeanInfo> data;

}
