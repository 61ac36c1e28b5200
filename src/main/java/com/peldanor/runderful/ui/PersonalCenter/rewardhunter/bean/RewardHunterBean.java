/*
 * Carries one reward-hunter response as plain mutable data: a result block with a code and
 * message, a list of run records, and a data block describing one match period with its money,
 * rule, count and time fields. Each field is reached through a getter and setter pair that reads
 * or writes it directly, with no checks, conversion or copying, so callers get back the same list
 * and object references they stored. The three nested static classes can be built on their own and
 * attached through the outer setters in any order.
 */
package com.peldanor.runderful.ui.PersonalCenter.rewardhunter.bean;

import java.util.List;

/**
 * A new instance holds null for opResult, runMassage and data until the setters fill them, so
 * callers must null-check before reading nested values.
 */
public class RewardHunterBean {

    private OpResultBean opResult;

    /**
     * Run records in the order they were supplied; getRunMassage hands back this same list, so
     * changes made through it show up here.
     */
    private List<RunMessage> runMassage;
    private DataBean data;

    public OpResultBean getOpResult() {
        return opResult;
    }

    public void setOpResult(OpResultBean opResult) {
        this.opResult = opResult;
    }

    public List<RunMessage> getRunMassage() {
        return runMassage;
    }

    public void setRunMassage(List<RunMessage> runMassage) {
        this.runMassage = runMassage;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class OpResultBean {

        private int retCode;
        /**
         * Typed as Object, so it may hold any value; callers must check its runtime type before
         * treating it as text, and retCode reads 0 when never set.
         */
        private Object message;

        public int getRetCode() {
            return retCode;
        }

        public void setRetCode(int retCode) {
            this.retCode = retCode;
        }

        public Object getMessage() {
            return message;
        }

        public void setMessage(Object message) {
            this.message = message;
        }
    }

    /**
     * One run record; timeconsum is an int while totalKils is kept as a String, so any arithmetic
     * on distance needs the caller to parse it first.
     */
    public static class RunMessage {
        private int id;
        private String runfinishdate;
        private int timeconsum;
        private String totalKils;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getRunfinishdate() {
            return runfinishdate;
        }

        public void setRunfinishdate(String runfinishdate) {
            this.runfinishdate = runfinishdate;
        }

        public int getTimeconsum() {
            return timeconsum;
        }

        public void setTimeconsum(int timeconsum) {
            this.timeconsum = timeconsum;
        }

        public String getTotalKils() {
            return totalKils;
        }

        public void setTotalKils(String totalKils) {
            this.totalKils = totalKils;
        }
    }

    /**
     * Money amounts such as totalMoney, personMoney and anticipatedreward are Strings while
     * avgMoney is an int, so comparing them needs parsing; nothing here checks that the strings
     * are numeric.
     */
    public static class DataBean {

        private String totalMoney;
        private String agreedamount;
        private String pic;
        private String aliasName;
        private int status;
        private int ruleId;
        private String anticipatedreward;
        private String personMoney;
        private String ruleContent;
        /**
         * totalcount, runcount and datecount are stored independently; no method relates them or
         * keeps one below another.
         */
        private int totalcount;
        private int runcount;
        private int datecount;
        /**
         * matchEndTime and matchStarttime are longs, read and written unchanged; an unset value
         * reads as 0.
         */
        private long matchEndTime;
        private int type;
        private long matchStarttime;// 比赛开始时间，长整型
        /**
         * Nothing here keeps personExistNumber within personTotal; both are stored as given.
         */
        private int  personTotal;//本期比赛总人数
        private int personExistNumber;//本期参与比赛人数
        private int  thePeriod;//第几期
        private int  avgMoney;//平均赏金值

        /**
         * avgMoney is an int, so a fractional average must already be rounded or truncated before
         * setAvgMoney receives it.
         */
        public int getAvgMoney() {
            return avgMoney;
        }

        public void setAvgMoney(int avgMoney) {
            this.avgMoney = avgMoney;
        }

        public int getThePeriod() {
            return thePeriod;
        }

        public void setThePeriod(int thePeriod) {
            this.thePeriod = thePeriod;
        }

        public int getPersonTotal() {
            return personTotal;
        }

        public void setPersonTotal(int personTotal) {
            this.personTotal = personTotal;
        }

        public int getPersonExistNumber() {
            return personExistNumber;
        }

        public void setPersonExistNumber(int personExistNumber) {
            this.personExistNumber = personExistNumber;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getRuleId() {
            return ruleId;
        }

        public void setRuleId(int ruleId) {
            this.ruleId = ruleId;
        }

        public String getPersonMoney() {
            return personMoney;
        }

        public void setPersonMoney(String personMoney) {
            this.personMoney = personMoney;
        }

        public String getAnticipatedreward() {
            return anticipatedreward;
        }

        public void setAnticipatedreward(String anticipatedreward) {
            this.anticipatedreward = anticipatedreward;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getAgreedamount() {
            return agreedamount;
        }

        public void setAgreedamount(String agreedamount) {
            this.agreedamount = agreedamount;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getRuleContent() {
            return ruleContent;
        }

        public void setRuleContent(String ruleContent) {
            this.ruleContent = ruleContent;
        }

        public int getTotalcount() {
            return totalcount;
        }

        public void setTotalcount(int totalcount) {
            this.totalcount = totalcount;
        }

        public int getRuncount() {
            return runcount;
        }

        public void setRuncount(int runcount) {
            this.runcount = runcount;
        }

        public int getDatecount() {
            return datecount;
        }

        public void setDatecount(int datecount) {
            this.datecount = datecount;
        }

        public long getMatchEndTime() {
            return matchEndTime;
        }

        public void setMatchEndTime(long matchEndTime) {
            this.matchEndTime = matchEndTime;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public long getMatchStarttime() {
            return matchStarttime;
        }

        public void setMatchStarttime(long matchStarttime) {
            this.matchStarttime = matchStarttime;
        }
    }
}
