/*
 * Wraps a list of ImInfo entries in its public findAllInfo field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class GetImInfo {
	public List<ImInfo> findAllInfo;
}
