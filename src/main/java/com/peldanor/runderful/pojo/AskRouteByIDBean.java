/*
 * Pairs an operation result with one route record whose measurements are all kept as Strings.
 */
package com.peldanor.runderful.pojo;

public class AskRouteByIDBean {

	public CommonResult opResult;
	public Routeinfo route;

	/**
	 * This is a non-static inner class, so creating a Routeinfo needs an enclosing
	 * AskRouteByIDBean instance.
	 */
	public class Routeinfo {
		public String consumption;
		public String curDate;
		public String id;
		public String mapType;
		public String pace;
		public String paceKildSerial;
		public String paceKilsSerial;
		public String runTrack;
		public String speed;
		public String stepRate;
		public String stepcount;
		public String timeSerial;
		public String timeconsum;
		public String totalKils;
	}


}
