/*
 * Holds the detail payload for one match: a nested MathchInfoList with the match's own fields, a
 * count list, remark data, a CommonResult outcome, package lists, hot items and many loose
 * strings. Most state is public, so it can be read either as a field or through the accessors,
 * which only get or set. The class is Serializable with a fixed serialVersionUID, so when an
 * instance is serialized, the values in its non-static fields are written along with it.
 */
package com.peldanor.runderful.pojo;

import java.io.Serializable;
import java.util.List;

public class MatchInfoDetail implements Serializable {
	/**
	 * Fixed by hand, so adding or removing fields does not by itself change the stream identifier
	 * that deserialization checks.
	 */
	private static final long serialVersionUID = 4226755799531293257L;
	/**
	 * Named matchInfo here but reached through getMathchInfolist and setMathchInfolist.
	 */
	private MathchInfoList matchInfo;
	private List<MatchInfoCountList> countlist;
	private RemarkData remarkData;
	private CommonResult opResult;
	public String status;
	public String payscore;
	public String msg;

	public String baoming; //是否报名过


	public String xingqu;
	public String shareUrl; //分享单页的url
	public String isExistPackage;
	public String registrationNotice; //报名须知
	public String matchDetail; //赛事介绍
	public String travelArrangement; //差旅安排
	public String wishIsExsit;

	/**
	 * Read and written by getPackageLists and setPackageLists, and kept apart from packageDetail
	 * even though both hold PackageList items.
	 */
	public List<PackageList> packageList;

	public List<HotList> hotList;
	public String hotSize;

	public String lookUrl;  //安全须知

	public List<PackageList> getPackageLists() {
		return packageList;
	}

	public void setPackageLists(List<PackageList> packageList) {
		this.packageList = packageList;
	}

	public String getMatchDetail() {
		return matchDetail;
	}

	public void setMatchDetail(String matchDetail) {
		this.matchDetail = matchDetail;
	}

	public String getBaoming() {
		return baoming;
	}

	public void setBaoming(String baoming) {
		this.baoming = baoming;
	}

	public String getXingqu() {
		return xingqu;
	}

	public void setXingqu(String xingqu) {
		this.xingqu = xingqu;
	}

	public String getTravelArrangement() {
		return travelArrangement;
	}

	public void setTravelArrangement(String travelArrangement) {
		this.travelArrangement = travelArrangement;
	}

	public MathchInfoList getMathchInfolist() {
		return matchInfo;
	}

	public void setMathchInfolist(MathchInfoList mathchInfolist) {
		this.matchInfo = mathchInfolist;
	}

	public CommonResult getOpResult() {
		return opResult;
	}

	public void setOpResult(CommonResult opResult) {
		this.opResult = opResult;
	}

	public List<MatchInfoCountList> getCountlist() {
		return countlist;
	}

	public void setCountlist(List<MatchInfoCountList> countlist) {
		this.countlist = countlist;
	}

	public RemarkData getRemarkData() {
		return remarkData;
	}

	public void setRemarkData(RemarkData remarkData) {
		this.remarkData = remarkData;
	}

	public String getIsExistPackage() {
		return isExistPackage;
	}

	public void setIsExistPackage(String isExistPackage) {
		this.isExistPackage = isExistPackage;
	}

	public String getRegistrationNotice() {
		return registrationNotice;
	}

	public void setRegistrationNotice(String registrationNotice) {
		this.registrationNotice =registrationNotice;
	}


	public String getPayscore() {
		return payscore;
	}

	public void setPayscore(String payscore) {
		this.payscore = payscore;
	}

	public List<PackageList> packageDetail;


	public List<PackageList> getPackageDetail() {
		return packageDetail;
	}

	public void setPackageDetail(List<PackageList> packageDetail) {
		this.packageDetail = packageDetail;
	}

	/**
	 * Non-static inner class, so each HotList keeps a reference to the MatchInfoDetail that
	 * created it and cannot be built without one. Serializing a HotList also writes that enclosing
	 * object.
	 */
	public class HotList implements Serializable {
		private String id;
		private String pic;

		public void setId(String id) {
			this.id = id;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public String getId() {
			return id;
		}

		public String getPic() {
			return pic;
		}
	}
}
