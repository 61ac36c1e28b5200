/*
 * Wraps a list of SameCity entries in its public groupInfo field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class FindSameCity {
	public List<SameCity> groupInfo;

}
