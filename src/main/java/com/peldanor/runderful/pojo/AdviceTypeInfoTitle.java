/*
 * Wraps a list of AdviceTypeInfo records. The list starts as null, and the setter assigns the
 * given reference as it is.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class AdviceTypeInfoTitle {
	private List<AdviceTypeInfo> adviceTypeInfo;

	public List<AdviceTypeInfo> getAdviceTypeInfo() {
		return adviceTypeInfo;
	}

	public void setAdviceTypeInfo(List<AdviceTypeInfo> adviceTypeInfo) {
		this.adviceTypeInfo = adviceTypeInfo;
	}

}
