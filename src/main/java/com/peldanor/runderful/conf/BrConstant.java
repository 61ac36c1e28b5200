/*
 * Holds the action strings for the start and end of the night notification broadcasts.
 */
package com.peldanor.runderful.conf;

public class BrConstant
{

	public static final String NightNotiStart="com.peldanor.runderful.receiver.NightNotiStart";
	/** 通知栏晚上关闭 ***/
	public static final String NightNotiEnd="com.peldanor.runderful.receiver.NightNotiEnd";
	
	
	
	
	
}
