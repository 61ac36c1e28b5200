/*
 * Holds an operation result and a data field that is a list of lists of dataBean entries, giving
 * two levels of grouping.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class FunnyPathListBean {
	public CommonResult opResult;
	public List<List<dataBean>> data;

	public class dataBean {
		public String id;
		public String picurl;
		public String type;
		public String typeId;

	}

}
