/*
 * Wraps a list of SameMatchInfo entries in its public groupInfo field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class FindSameMatchInfo {
	public List<SameMatchInfo> groupInfo;

}
