/*
 * Wraps a list of ImGroupMemberInfo entries in its public data field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class ImGroupMemberP {
	public List<ImGroupMemberInfo> data;
}
