/*
 * Bundles an operation result, a LunFanTu list in gunDong, and a list of AdviceInfo entries.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class GetAdviceInfo {
	public CommonResult opResult;
	public List<LunFanTu> gunDong;
	public List<AdviceInfo> adviceInfo;
}
