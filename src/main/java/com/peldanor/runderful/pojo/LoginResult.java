package com.peldanor.runderful.pojo;

/**
 * Reply of a log-in: the chat account (id, pwd), the session token, the body data, and the
 * status and money that the home screen shows.
 */
public class LoginResult {
	private CommonResult opResult;
	private String id;
	private String pwd;
	private String token;
	private String high;
	private String weight;
	public String status;
	public String money;

	public CommonResult getOpResult() {
		return opResult;
	}

	public String getId() {
		return id;
	}

	public String getPwd() {
		return pwd;
	}

	public String getToken() {
		return token;
	}

	public String getHigh() {
		return high;
	}

	public String getWeight() {
		return weight;
	}
}
