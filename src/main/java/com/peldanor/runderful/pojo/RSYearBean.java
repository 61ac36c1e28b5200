package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * Whether the user holds a yearly replacement sign-up: result, isyearsignUp, the pending order id,
 * and the races already registered under it.
 */
public class RSYearBean {
    private String result;
    private String isyearsignUp;
    private String orderPreId;
    private List<ReplaceMatchListBean> replaceMatchList;

    public String getResult() {
        return result;
    }

    public String getIsyearsignUp() {
        return isyearsignUp;
    }

    public String getOrderPreId() {
        return orderPreId;
    }

    public List<ReplaceMatchListBean> getReplaceMatchList() {
        return replaceMatchList;
    }

    public static class ReplaceMatchListBean {
        private String matchName;
        private String projectName;

        public String getMatchName() {
            return matchName;
        }

        public String getProjectName() {
            return projectName;
        }
    }
}
