/*
 * Pairs an operation result with a single status String.
 */
package com.peldanor.runderful.pojo;

public class FunnyStatusBean {
	public CommonResult opResult;
	public String status;

}
