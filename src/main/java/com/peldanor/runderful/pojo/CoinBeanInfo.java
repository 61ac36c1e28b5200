/*
 * Record whose numeric fields are ints that default to zero, plus a name String.
 */
package com.peldanor.runderful.pojo;

public class CoinBeanInfo {
	public int count;
	public int countDay;
	public int id;
	public String name;
	public int number;
	public int totalKm;
	public int type;

}
