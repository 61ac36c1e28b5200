/*
 * Holds an operation result, a list of MatchInfoBean groups and a list of ServiceInfoBean entries.
 * Each MatchInfoBean has a pid, a provinceName and its own list of MatchDetailBean entries. All
 * three nested classes are static.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class BangbangMatch {
	public CommonResult opResult;

	public List<MatchInfoBean> matchInfo;

	public List<ServiceInfoBean> runerServiceInfo;

	public static class ServiceInfoBean {
		public String id;
		public String serviceTypeName_cn;
		public String serviceTypeName_en;
		public String serviceTypeName_zh;
	}

	public static class MatchInfoBean {
		public String pid;
		public String provinceName;
		public List<MatchDetailBean> Info;
	}

	public static class MatchDetailBean {
		public String matchName;
		public String mid;
	}
}
