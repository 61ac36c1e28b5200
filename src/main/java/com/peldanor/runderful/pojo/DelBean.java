/*
 * Carries only an operation result, in its public opResult field.
 */
package com.peldanor.runderful.pojo;

public class DelBean {
	public CommonResult opResult;

}
