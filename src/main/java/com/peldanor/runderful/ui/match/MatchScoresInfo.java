/*
 * Response model for a match's scores. It holds the common result header and a nested
 * ComprehensiveData with a total, a remark list and a ScoreMap. A payscore string sits on the
 * outer object, not inside the nested data. All values are exposed through plain getters and
 * setters.
 */
package com.peldanor.runderful.ui.match;

import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.RemarkList;

import java.util.List;

public class MatchScoresInfo {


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
    private MatchScoresInfo.ComprehensiveData comprehensiveData;

    /**
     * This is the nested MatchScoresInfo.ComprehensiveData, not the package-level
     * ComprehensiveData that MatchReplyInfo uses.
     */
    public MatchScoresInfo.ComprehensiveData getComprehensiveData() {
        return comprehensiveData;
    }

    public void setComprehensiveData(MatchScoresInfo.ComprehensiveData comprehensiveData) {
        this.comprehensiveData = comprehensiveData;
    }

    /**
     * 综合数据类
     */
    public class ComprehensiveData {
        /**
         * The total is stored as a string, next to the remark list and the score map below.
         */
        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        /**
         * 备注信息
         */
        private List<RemarkList> remarkList;

        public List<RemarkList> getRemarkList() {
            return remarkList;
        }

        public void setRemarkList(List<RemarkList> remarkList) {
            this.remarkList = remarkList;
        }

        private ScoreMap scoreMap;

        public ScoreMap getScoreMap() {
            return scoreMap;
        }

        public void setScoreMap(ScoreMap scoreMap) {
            this.scoreMap = scoreMap;
        }
    }

    /**
     * payscore belongs to the outer response, beside opResult, not to the nested
     * ComprehensiveData.
     */
    private String payscore;

    public String getPayscore() {
        return payscore;
    }

    public void setPayscore(String payscore) {
        this.payscore = payscore;
    }

}
