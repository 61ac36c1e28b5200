package com.peldanor.runderful.pojo;

import java.io.Serializable;

/**
 * The "opResult" part of every server reply: retCode 0 is success, message tells why not.
 * iMGroupID comes with the replies that create or join a chat group.
 */
public class CommonResult implements Serializable {
	private int retCode;
	private String message;
	private String iMGroupID;

	public int getRetCode() {
		return retCode;
	}

	public void setRetCode(int retCode) {
		this.retCode = retCode;
	}

	public String getMessage() {
		return message;
	}

	public String getiMGroupID() {
		return iMGroupID;
	}
}
