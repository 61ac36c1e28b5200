package com.peldanor.runderful.pojo;

/**
 * Reply of a sign-up: like LoginResult, plus the run group the new user was put in.
 */
public class RegisterByEmail {
	private CommonResult opResult;
	private String pwd;
	private String token;
	private String username;
	private String groupstatus;
	private String groupId;
	private String imgroupId;
	public String status;
	public String money;

	public CommonResult getOpResult() {
		return opResult;
	}

	public String getPwd() {
		return pwd;
	}

	public String getToken() {
		return token;
	}

	public String getUsername() {
		return username;
	}

	public String getGroupstatus() {
		return groupstatus;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getImgroupId() {
		return imgroupId;
	}
}
