/*
 * One top-level menu entry: display text, en, cn and zh labels, an icon and a list of MenuLevel2
 * children, each behind a plain getter and setter.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MenuLevel1 {

	private String display;

	private String en;
	
	private String cn;
	
	private String zh;

	private String icon;

	/**
	 * The children of this entry; null until set, so code walking the menu must check it before
	 * iterating.
	 */
	private List<MenuLevel2> level2;

	public List<MenuLevel2> getLevel2() {
		return level2;
	}

	public void setLevel2(List<MenuLevel2> level2) {
		this.level2 = level2;
	}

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
}
