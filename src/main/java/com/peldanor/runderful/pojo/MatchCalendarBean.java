/*
 * Models the calendar reply as a list of days, each with its date label and the races held that
 * day. Of a race's fields, only id and matchDate have setters, which is what a hand-built header
 * row needs: id -1 and the day's date. Every other field comes only from the reply.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * The race calendar: for each date, the races held on it.
 */
public class MatchCalendarBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One day of the calendar: date is its label and list holds its races in reply order.
     */
    public static class DataBean {
        private String date;
        private List<ListBean> list;

        public String getDate() {
            return date;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One race; a row with id -1 is the date header the screen puts before the races of a day.
         */
        public static class ListBean {
            /**
             * Header rows are told apart from races by comparing this id with -1, so a real race
             * must not carry -1.
             */
            private int id;
            private String matchName;
            private String city;
            private String matchDate;
            private String endDate;
            /**
             * totalKils_cn and icon2 have no setters, so they stay null on header rows built by
             * hand; check for null before showing them.
             */
            private String totalKils_cn;
            private String icon2;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getMatchName() {
                return matchName;
            }

            public String getCity() {
                return city;
            }

            public String getMatchDate() {
                return matchDate;
            }

            public void setMatchDate(String matchDate) {
                this.matchDate = matchDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public String getTotalKils_cn() {
                return totalKils_cn;
            }

            public String getIcon2() {
                return icon2;
            }
        }
    }
}
