/*
 * Parsed reply-list response: the common result header plus the ComprehensiveData body that
 * MatchReplyList reads to fill its headers and reply list.
 */
package com.peldanor.runderful.ui.match;

import com.peldanor.runderful.pojo.CommonResult;

public class MatchReplyInfo {
    /**
     * 公共返回类
     */
    private CommonResult opResult;

    public CommonResult getOpResult() {
        return opResult;
    }

    public void setOpResult(CommonResult opResult) {
        this.opResult = opResult;
    }

    /**
     * 综合数据类
     */
    private ComprehensiveData comprehensiveData;

    public ComprehensiveData getComprehensiveData() {
        return comprehensiveData;
    }

    public void setComprehensiveData(ComprehensiveData comprehensiveData) {
        this.comprehensiveData = comprehensiveData;
    }
}
