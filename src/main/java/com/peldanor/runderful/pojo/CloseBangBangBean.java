/*
 * Pairs an operation result with a single String result field.
 */
package com.peldanor.runderful.pojo;

public class CloseBangBangBean {

	public CommonResult opResult;
	public String result;

}
