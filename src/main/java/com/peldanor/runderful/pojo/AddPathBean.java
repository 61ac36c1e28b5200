/*
 * Holds an operation result together with a list of route entries, each a flat set of public
 * String fields.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class AddPathBean {

    public CommonResult opResult;
	public List<routeInfo> route;

	/**
	 * This nested class is static, so route entries can be created without an AddPathBean
	 * instance.
	 */
	public static class routeInfo {
		public String Kils;
		public String city;
		public String count;
		public String icon;
		public String id;
		public String location;
		public String matchName_cn;
		public String matchName_en;
		public String matchName_zh;
		public String position;
	}
}
