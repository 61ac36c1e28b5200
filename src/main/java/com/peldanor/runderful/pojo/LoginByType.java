package com.peldanor.runderful.pojo;

/**
 * Reply of a third-party log-in. flag "true" means the account is new and its profile is still to
 * be filled in; info holds the body data of a known account.
 */
public class LoginByType {
	private String flag;
	private String id;
	private String pwd;
	private String token;
	private Info info;

	public String getFlag() {
		return flag;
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

	public Info getInfo() {
		return info;
	}

	public static class Info {
		private String high;
		private String weight;

		public String getHigh() {
			return high;
		}

		public String getWeight() {
			return weight;
		}
	}
}
