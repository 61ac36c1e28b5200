/*
 * Pairs an operation result with one Path that holds an id and a runTrack string.
 */
package com.peldanor.runderful.pojo;

public class FunnyPathBean {
	public CommonResult opResult;
	public Path map;

	public class Path {
		public String id;
		public String runTrack;

	}

}
