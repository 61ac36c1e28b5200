/*
 * Record of one advice type: an id plus three language-suffixed names. Each field is private
 * behind a getter and setter pair.
 */
package com.peldanor.runderful.pojo;

public class AdviceTypeInfo {
	/**
	 * All four fields start as null until they are set. The getters return whatever was last
	 * assigned, without any validation.
	 */
	private String id;
	private String adviceTypeName_cn;
	private String adviceTypeName_zh;
	private String adviceTypeName_en;

	public String getAdviceTypeName_zh() {
		return adviceTypeName_zh;
	}

	public void setAdviceTypeName_zh(String adviceTypeName_zh) {
		this.adviceTypeName_zh = adviceTypeName_zh;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAdviceTypeName_cn() {
		return adviceTypeName_cn;
	}

	public void setAdviceTypeName_cn(String adviceTypeName_cn) {
		this.adviceTypeName_cn = adviceTypeName_cn;
	}

	public String getAdviceTypeName_en() {
		return adviceTypeName_en;
	}

	public void setAdviceTypeName_en(String adviceTypeName_en) {
		this.adviceTypeName_en = adviceTypeName_en;
	}

}
