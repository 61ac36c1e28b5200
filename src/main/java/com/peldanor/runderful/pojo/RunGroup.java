/*
 * Pairs a GroupHeader, held in the field city, with a list of RunGroupInfo groups.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class RunGroup
{
	public GroupHeader city;
	public List<RunGroupInfo>	data;

	public class GroupHeader
	{
		public String totalKils;
		public String count;
	}


}
