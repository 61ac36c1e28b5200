/*
 * Holds a single private operation result, exposed through a getter and setter.
 */
package com.peldanor.runderful.pojo;

public class FindPasswordResult {
	private CommonResult opResult;

	public CommonResult getOpResult() {
		return opResult;
	}

	public void setOpResult(CommonResult opResult) {
		this.opResult = opResult;
	}
}
