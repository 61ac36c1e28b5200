/*
 * Holds an address string, a selection flag that defaults to false, and an int pic.
 */
package com.peldanor.runderful.pojo;

public class CalendarAddrBean {
	public String addr;
	public boolean isSel;
	public int pic;

}
