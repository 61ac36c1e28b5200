/*
 * Wraps a list of AlreadyApplyInfo records in its public Info field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class AlreadyApplyInfoList {
	public List<AlreadyApplyInfo> Info;
}
