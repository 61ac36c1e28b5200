/*
 * Holds an operation result and two SendGroupInfo values, in sameCityGroup and sameMatchGroup,
 * each private behind a getter and setter. Both group fields share one type, so the compiler
 * cannot catch one being passed to the other's setter.
 */
package com.peldanor.runderful.pojo;

public class GetGroupInfo {

	private CommonResult opResult;
	private SendGroupInfo sameCityGroup;
	private SendGroupInfo sameMatchGroup;

	public CommonResult getOpResult() {
		return opResult;
	}

	public void setOpResult(CommonResult opResult) {
		this.opResult = opResult;
	}

	public SendGroupInfo getSameCityGroup() {
		return sameCityGroup;
	}

	public void setSameCityGroup(SendGroupInfo sameCityGroup) {
		this.sameCityGroup = sameCityGroup;
	}

	public SendGroupInfo getSameMatchGroup() {
		return sameMatchGroup;
	}

	public void setSameMatchGroup(SendGroupInfo sameMatchGroup) {
		this.sameMatchGroup = sameMatchGroup;
	}

}
