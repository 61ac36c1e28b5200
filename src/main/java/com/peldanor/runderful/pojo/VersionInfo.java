/*
 * Bean with private ver, ios_link and android_link fields, each read and written only through its
 * getter and setter.
 */
package com.peldanor.runderful.pojo;

import java.util.ArrayList;
import java.util.List;

/** 更新最新版本号的model */
public class VersionInfo {

	/** 版本号 */
	private String ver;
	
	/** ios下载链接 */
	private String ios_link;
	
	/** android下载链接 */
	private List<String> android_link = new ArrayList<String>();

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getIos_link() {
		return ios_link;
	}

	public void setIos_link(String ios_link) {
		this.ios_link = ios_link;
	}

	/**
	 * Returns the field itself, not a copy, so a caller that adds to the list changes this object;
	 * the list starts empty, but setAndroid_link can replace it with any list, null included.
	 */
	public List<String> getAndroid_link() {
		return android_link;
	}

	public void setAndroid_link(List<String> android_link) {
		this.android_link = android_link;
	}
}
