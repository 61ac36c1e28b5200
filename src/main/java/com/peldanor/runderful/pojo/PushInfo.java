package com.peldanor.runderful.pojo;

/**
 * The JSON a push message carries: flag says what to open (see IntentUtil), id and matchId what
 * it is about, url a page to show.
 */
public class PushInfo {
	private String flag;
	private String id;
	private String matchId;
	private String url;

	public String getFlag() {
		return flag;
	}

	public String getId() {
		return id;
	}

	public String getMatchId() {
		return matchId;
	}

	public String getUrl() {
		return url;
	}
}
