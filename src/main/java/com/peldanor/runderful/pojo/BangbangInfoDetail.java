/*
 * Carries an operation result, two String fields (flag and sameUserId) and a list of DetailInfo
 * records. The outer fields are public and have no accessors. Every DetailInfo field is public and
 * also has a getter and setter pair, so callers can use either route and see the same value.
 * DetailInfo is a non-static inner class, so constructing one needs an enclosing
 * BangbangInfoDetail instance.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class BangbangInfoDetail {
	public String flag;
	public String sameUserId;
	public List<DetailInfo> detail;
	public CommonResult opResult;

	/**
	 * The field declarations are scattered between the accessors. Their order has no effect,
	 * because none of them has an initializer and all start as null.
	 */
	public class DetailInfo {
		public String aliasName;
		public String creditScore;

		public void setCreditScore(String creditScore) {
			this.creditScore = creditScore;
		}

		public String getCreditScore() {
			return creditScore;
		}

		/**
		 * usex is read through getUsex, while sex, declared further down, has its own getSex. They
		 * are two separate fields.
		 */
		public String getUsex() {
			return usex;
		}

		public void setUsex(String usex) {
			this.usex = usex;
		}

		public String usex;

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getStates() {
			return states;
		}

		public void setStates(String states) {
			this.states = states;
		}

		public String getPic() {
			return pic;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getPayment() {
			return payment;
		}

		public void setPayment(String payment) {
			this.payment = payment;
		}

		public String serviceType;

		public String getServiceType() {
			return serviceType;
		}

		public void setServiceType(String serviceType) {
			this.serviceType = serviceType;
		}

		/**
		 * Match names come in three suffixed variants, _cn, _zh and _en. The _en field is declared
		 * further down, and each variant has its own accessor pair.
		 */
		public String publishDate;
		public String matchName_cn;
		public String matchName_zh;

		public String getPublishDate() {
			return publishDate;
		}

		public void setPublishDate(String publishDate) {
			this.publishDate = publishDate;
		}

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getMatchName_cn() {
			return matchName_cn;
		}

		public void setMatchName_cn(String matchName_cn) {
			this.matchName_cn = matchName_cn;
		}

		public String getMatchName_en() {
			return matchName_en;
		}

		public void setMatchName_en(String matchName_en) {
			this.matchName_en = matchName_en;
		}

		public String getMatchName_zh() {
			return matchName_zh;
		}

		public void setMatchName_zh(String matchName_zh) {
			this.matchName_zh = matchName_zh;
		}

		/**
		 * Service type names likewise have _zh, _en and _cn variants. These are separate from the
		 * single serviceType field above.
		 */
		public String getServiceTypeName_zh() {
			return serviceTypeName_zh;
		}

		public void setServiceTypeName_zh(String serviceTypeName_zh) {
			this.serviceTypeName_zh = serviceTypeName_zh;
		}

		public String getServiceTypeName_en() {
			return serviceTypeName_en;
		}

		public void setServiceTypeName_en(String serviceTypeName_en) {
			this.serviceTypeName_en = serviceTypeName_en;
		}

		public String getServiceTypeName_cn() {
			return serviceTypeName_cn;
		}

		public void setServiceTypeName_cn(String serviceTypeName_cn) {
			this.serviceTypeName_cn = serviceTypeName_cn;
		}

		public String matchName_en;
		public String title;
		public String paceScore;
		public String userId;
		public String sex;
		public String matchType;
		public String payment;
		public String serviceTypeName_cn;
		public String serviceTypeName_en;
		public String serviceTypeName_zh;

		public String getAliasName() {
			return aliasName;
		}

		public void setAliasName(String aliasName) {
			this.aliasName = aliasName;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getPaceScore() {
			return paceScore;
		}

		public void setPaceScore(String paceScore) {
			this.paceScore = paceScore;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getMatchType() {
			return matchType;
		}

		public void setMatchType(String matchType) {
			this.matchType = matchType;
		}

		/**
		 * content, states and pic are declared last, yet they are the fields behind the getters
		 * and setters near the top of the class.
		 */
		public String content;

		public String states;
		public String pic;
	}

}
