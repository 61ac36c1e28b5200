package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * A page of the race search. result 1 or 2 marks a race the user ran or signed up for;
 * isTravalRuner 1 marks a running trip, described by travalDesc; kils is the longest distance in
 * metres and totalKils the names of all distances.
 */
public class MatchSearchBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String matchName_cn;
        private String matchName_zh;
        private String icon;
        private String province;
        private String city;
        private String matchDate;
        private int result;
        private double comprehensiveScore;
        private int isTravalRuner;
        private String travalDesc;
        private List<String> totalKils;
        private String kils;

        public int getId() {
            return id;
        }

        public String getMatchName_cn() {
            return matchName_cn;
        }

        public String getMatchName_zh() {
            return matchName_zh;
        }

        public String getIcon() {
            return icon;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getMatchDate() {
            return matchDate;
        }

        public int getResult() {
            return result;
        }

        public double getComprehensiveScore() {
            return comprehensiveScore;
        }

        public int getIsTravalRuner() {
            return isTravalRuner;
        }

        public String getTravalDesc() {
            return travalDesc;
        }

        public List<String> getTotalKils() {
            return totalKils;
        }

        public String getKils() {
            return kils;
        }
    }
}
