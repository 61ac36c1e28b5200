package com.peldanor.runderful.pojo;

/**
 * One picture of the banner above the advice list.
 */
public class LunFanTu {
	private String icon;

	public String getIcon() {
		return icon;
	}
}
