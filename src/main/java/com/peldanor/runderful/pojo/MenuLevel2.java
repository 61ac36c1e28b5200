/*
 * A second-level menu entry with the same display, label and icon fields as MenuLevel1.
 */
package com.peldanor.runderful.pojo;

public class MenuLevel2 {
	private String display;
	private String en;
	private String cn;
	private String zh;
	private String icon;
	/**
	 * Unlike MenuLevel1.level2, which holds a list of children, this is a single string, so a
	 * MenuLevel2 carries no children of its own.
	 */
	private String level2;
	
	public String getDisplay() {
		return display;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	public String getEn() {
		return this.en;
	}
	public void setEn(String en) {
		this.en = en;
	}
	public String getCn() {
		return this.cn;
	}
	public void setCn(String cn) {
		this.cn = cn;
	}
	public String getZh() {
		return this.zh;
	}
	public void setZh(String zh) {
		this.zh = zh;
	}
	public String getIcon() {
		return this.icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	
	public String getLevel2() {
		return this.level2;
	}
	public void setLevel2(String level2) {
		this.level2 = level2;
	}
}
