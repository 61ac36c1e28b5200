/*
 * Holds pic, Kils, User_id and sex as public Strings.
 */
package com.peldanor.runderful.pojo;

public class GroupKil {
	public String  pic;
	public String  Kils;
	public String  User_id;
	public String  sex;
}
