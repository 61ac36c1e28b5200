/*
 * Wraps a list of ConditionalSearchInfo entries in the public groupInfo field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class ConditionalSearch {
	public List<ConditionalSearchInfo> groupInfo;
}
