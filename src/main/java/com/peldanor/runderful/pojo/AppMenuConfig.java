/*
 * Groups an operation result, version details and a list of first-level menu entries. Each is
 * private behind a getter and setter, and all three start as null until set.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class AppMenuConfig {
	private CommonResult opResult;

	private VersionInfo version;

	private List<MenuLevel1> level1;

	public CommonResult getOpResult() {
		return opResult;
	}

	public void setOpResult(CommonResult opResult) {
		this.opResult = opResult;
	}

	public VersionInfo getVersion() {
		return version;
	}

	public void setVersion(VersionInfo version) {
		this.version = version;
	}

	public List<MenuLevel1> getLevel1() {
		return level1;
	}

	public void setLevel1(List<MenuLevel1> level1) {
		this.level1 = level1;
	}

}
