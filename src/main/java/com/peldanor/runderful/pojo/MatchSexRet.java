/*
 * Carries a CommonResult and two PersonList lists: personlist is private behind accessors, and
 * listmap is a public field with none.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MatchSexRet {
	private CommonResult opResult;
	private List<PersonList> personlist;
	public List<PersonList> listmap;



	public List<PersonList> getPersonlist() {
		return personlist;
	}
	public void setPersonlist(List<PersonList> personlist) {
		this.personlist = personlist;
	}
	public CommonResult getOpResult() {
		return opResult;
	}
	public void setOpResult(CommonResult opResult) {
		this.opResult = opResult;
	}

}
