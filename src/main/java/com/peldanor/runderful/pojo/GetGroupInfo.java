package com.peldanor.runderful.pojo;

/**
 * Holds a result plus same-city and same-match groups; each is private, reached through accessors,
 * and null until set.
 */
public class GetGroupInfo {

	private CommonResult opResult;
	private SameCityGroup sameCityGroup;
	private SameMatchGroup sameMatchGroup;

	public CommonResult getOpResult() {
		return opResult;
	}

	public void setOpResult(CommonResult opResult) {
		this.opResult = opResult;
	}

	public SameCityGroup getSameCityGroup() {
		return sameCityGroup;
	}

	public void setSameCityGroup(SameCityGroup sameCityGroup) {
		this.sameCityGroup = sameCityGroup;
	}

	public SameMatchGroup getSameMatchGroup() {
		return sameMatchGroup;
	}

	public void setSameMatchGroup(SameMatchGroup sameMatchGroup) {
		this.sameMatchGroup = sameMatchGroup;
	}

}
