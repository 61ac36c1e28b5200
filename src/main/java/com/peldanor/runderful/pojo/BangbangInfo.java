/*
 * Pairs an operation result with a list of RunnerHelpInfo entries, held in the field
 * runerServiceInfo.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class BangbangInfo {
	public CommonResult opResult;
	public List<RunnerHelpInfo> runerServiceInfo;

	/**
	 * This nested class is static, so entries need no enclosing BangbangInfo. Every field is a
	 * String, including age, count and payment.
	 */
	public static class RunnerHelpInfo {

		public String age;
		public String aliasName;
		public String content;
		public String count;
		public String flag;
		public String id;
		public String matchName;
		public String matchType;
		public String paceScore;
		public String payment;
		public String pic;
		public String publishDate;
		public String serviceType;
		public String serviceTypeName;
		public String sex;
		public String states;
		public String title;
		public String userId;

	}

}
