/*
 * Innermost level of the EventChoose nesting, holding id, level and name Strings.
 */
package com.peldanor.runderful.pojo;

public class EventChooseInfoList {
	public String id;
	public String level;
	public String name;
}
