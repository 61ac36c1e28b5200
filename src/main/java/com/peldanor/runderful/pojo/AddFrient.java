/*
 * Mutable holder that pairs an operation result with one String id. Both fields are private, and
 * plain getters and setters read and write them.
 */
package com.peldanor.runderful.pojo;

public class AddFrient {

	private CommonResult opResult;
	
	private String id;
	
	public CommonResult getOpResult() {
		return opResult;
	}
	public void setOpResult(CommonResult opResult) {
		this.opResult = opResult;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

}
