/*
 * Mutable record of one gallery item: URLs, markname, id, status, type and two boolean flags. All
 * String fields are public and also have getters and setters; the two booleans have no accessors.
 */
package com.peldanor.runderful.pojo;

public class GalleryModel {
	public String watermarkurl;
	
	/**
	 * The no-argument constructor leaves every String null and both flags false.
	 */
	public GalleryModel(){}
	
	/**
	 * Sets only watermarkurl and markname. Every other field keeps its default, so effecturl, id
	 * and the rest stay null.
	 */
	public GalleryModel(String watermarkurl,String markname){
		super();
		this.watermarkurl=watermarkurl;
		this.markname=markname;
	}
	
	public String effecturl;
	public String markname;
	public String id;
	public String status;
	public String type;
	public String totalkims;
	public String isupdate;
	/**
	 * Both flags start as false through their initializers, which run before either constructor
	 * body.
	 */
	public boolean isDownload=false;
	public boolean isSelected=false;
	public String getTotalkims() {
		return totalkims;
	}
	public void setTotalkims(String totalkims) {
		this.totalkims = totalkims;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getIsupdate() {
		return isupdate;
	}
	public void setIsupdate(String isupdate) {
		this.isupdate = isupdate;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMarkname() {
		return markname;
	}
	public void setMarkname(String markname) {
		this.markname = markname;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getEffecturl() {
		return effecturl;
	}
	public void setEffecturl(String effecturl) {
		this.effecturl = effecturl;
	}
	public String getWatermarkurl() {
		return watermarkurl;
	}
	
	public void setWatermarkurl(String watermarkurl) {
		this.watermarkurl = watermarkurl;
	}
	
	
}
