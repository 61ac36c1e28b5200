/*
 * Pairs a CommonResult outcome with a list of MatchInfoObj entries. Both fields are private, are
 * reached only through plain getters and setters, and start as null.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MatchInformation {
    private CommonResult opResult;
    private List<MatchInfoObj> matchInfo;

    public CommonResult getOpResult() {
        return opResult;
    }

    public void setOpResult(CommonResult opResult) {
        this.opResult = opResult;
    }

    public List<MatchInfoObj> getMatchInfo() {
        return matchInfo;
    }

    public void setMatchInfo(List<MatchInfoObj> matchInfo) {
        this.matchInfo = matchInfo;
    }
}
