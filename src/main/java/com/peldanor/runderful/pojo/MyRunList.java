/*
 * Pairs a status string with a list of MyRunListInfo records in data.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyRunList
{
	public String	status;
	public List<MyRunListInfo> data;
}
