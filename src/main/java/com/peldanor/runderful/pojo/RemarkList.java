/*
 * Holds one race comment as it arrives from the server, with every value kept as a String,
 * including the counts and the praise flag. It is Serializable, and so is ReplyList, so the whole
 * comment and its replies can be serialized together.
 */
package com.peldanor.runderful.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * One comment on a race: author, text, date, praise ("isNotPraise" "0" or "1" for the reader) and
 * its replies.
 */
public class RemarkList implements Serializable {
	private String id;
	private String userid;
	private String matchid;
	private String aliasName;
	private String url;
	private String content;
	private String createdate;
	private String isNotPraise;
	/**
	 * Kept as text, like replyCount; parse it before counting up or down.
	 */
	private String praiseCount;
	private String replyCount;
	private List<ReplyList> replyList;

	public String getId() {
		return id;
	}

	public String getUserid() {
		return userid;
	}

	public String getMatchid() {
		return matchid;
	}

	public String getAliasName() {
		return aliasName;
	}

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getIsNotPraise() {
		return isNotPraise;
	}

	public String getPraiseCount() {
		return praiseCount;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public List<ReplyList> getReplyList() {
		return replyList;
	}
}
