package com.peldanor.runderful.pojo;

import java.io.Serializable;

/**
 * One reply to a race comment: who wrote it and what.
 */
public class ReplyList implements Serializable {
	private String aliasName;
	private String replycontent;

	public String getAliasName() {
		return aliasName;
	}

	public String getReplycontent() {
		return replycontent;
	}
}
