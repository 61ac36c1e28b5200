/*
 * Flat record of public strings for a person, with friendUserAliasName beside aliasName.
 */
package com.peldanor.runderful.pojo;

public class PersonInfo
{
	public String	aliasName;
	public String	id;
	public String	sex;
	public String	pic;
	public String	friendUserAliasName;
}
