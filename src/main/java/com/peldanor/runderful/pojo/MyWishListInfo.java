/*
 * Serializable record of wish-list entry strings, all public fields with no accessors in between.
 */
package com.peldanor.runderful.pojo;

import java.io.Serializable;

public class MyWishListInfo implements Serializable
{
	public String	matchId;
	public String	id;
	public String	icon;
	public String	matchName;
	public String	city;
	public String	provinceName;
	public String	matchDate;
	public String	finishTime;
}
