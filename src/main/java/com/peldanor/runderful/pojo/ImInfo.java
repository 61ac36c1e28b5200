/*
 * Holds an int count that defaults to zero, plus groupId, id, pic and aliasName Strings.
 */
package com.peldanor.runderful.pojo;

public class ImInfo {
	public int count;
	public String groupId;
	public String id;
	public String pic; 
	public String aliasName;
}
