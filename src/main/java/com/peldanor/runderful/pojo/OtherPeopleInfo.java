/*
 * Wraps a public list of PersonInfo records; the field name is the same as its element type's
 * name.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class OtherPeopleInfo
{
	public List<PersonInfo> PersonInfo;
}
