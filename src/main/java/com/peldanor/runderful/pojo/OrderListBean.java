/*
 * Models an order list reply: an OpResultBean with a return code and message, and a list of
 * InfoBean order records, each value behind a getter and setter pair. Both nested classes are
 * static, so they can be built on their own without an OrderListBean instance.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class OrderListBean {

    private OpResultBean opResult;
    /**
     * The field is capitalized Info, but its accessors give the JavaBeans property name info, so
     * field-based and accessor-based mapping see different names.
     */
    private List<InfoBean> Info;

    public OpResultBean getOpResult() {
        return opResult;
    }

    public void setOpResult(OpResultBean opResult) {
        this.opResult = opResult;
    }

    public List<InfoBean> getInfo() {
        return Info;
    }

    /**
     * Stores the given list itself, not a copy, so later changes made by the caller show through
     * getInfo.
     */
    public void setInfo(List<InfoBean> Info) {
        this.Info = Info;
    }

    public static class OpResultBean {

        /**
         * retCode is held as a string, so callers compare it as text; no numeric conversion
         * happens here.
         */
        private String retCode;
        private String message;

        public String getRetCode() {
            return retCode;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    public static class InfoBean {

        private String out_trade_no;
        private String paymentChannels;
        /**
         * The three payment parameter fields are typed Object, so they accept a string, a map or
         * any other value, and callers must check the runtime type before casting.
         */
        private Object zhifubaoparams;
        private Object weixinparams;
        private Object paypalparams;
        private String matchName;
        /**
         * balancePaymentparams is a String, unlike the three Object-typed parameter fields above
         * it.
         */
        private String balancePaymentparams;
        /**
         * price, expiredate and second are stored as text, and nothing here parses them, so a
         * malformed value passes through unchanged.
         */
        private String price;
        private String id;
        private String status;
        private String expiredate;
        private String balancePayment;
        private String balanceType;
        private String icon;
        private String matchInfoId;
        /**
         * signup and isteam are strings, and this class enforces no fixed set of values for them.
         */
        private String signup;
        private String isteam;
        private String second;

        public String getSecond() {
            return second;
        }

        public void setSecond(String second) {
            this.second = second;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getMatchInfoId() {
            return matchInfoId;
        }

        public void setMatchInfoId(String matchInfoId) {
            this.matchInfoId = matchInfoId;
        }

        public String getSignup() {
            return signup;
        }

        public void setSignup(String signup) {
            this.signup = signup;
        }

        public String getIsteam() {
            return isteam;
        }

        public void setIsteam(String isteam) {
            this.isteam = isteam;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public void setOut_trade_no(String out_trade_no) {
            this.out_trade_no = out_trade_no;
        }

        public String getPaymentChannels() {
            return paymentChannels;
        }

        public void setPaymentChannels(String paymentChannels) {
            this.paymentChannels = paymentChannels;
        }

        /**
         * Returns the stored object without conversion; it is null until setZhifubaoparams is
         * called.
         */
        public Object getZhifubaoparams() {
            return zhifubaoparams;
        }

        public void setZhifubaoparams(Object zhifubaoparams) {
            this.zhifubaoparams = zhifubaoparams;
        }

        public Object getWeixinparams() {
            return weixinparams;
        }

        public void setWeixinparams(Object weixinparams) {
            this.weixinparams = weixinparams;
        }

        public Object getPaypalparams() {
            return paypalparams;
        }

        public void setPaypalparams(Object paypalparams) {
            this.paypalparams = paypalparams;
        }

        public String getMatchName() {
            return matchName;
        }

        public void setMatchName(String matchName) {
            this.matchName = matchName;
        }

        public String getBalancePaymentparams() {
            return balancePaymentparams;
        }

        public void setBalancePaymentparams(String balancePaymentparams) {
            this.balancePaymentparams = balancePaymentparams;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExpiredate() {
            return expiredate;
        }

        public void setExpiredate(String expiredate) {
            this.expiredate = expiredate;
        }

        public String getBalancePayment() {
            return balancePayment;
        }

        public void setBalancePayment(String balancePayment) {
            this.balancePayment = balancePayment;
        }

        public String getBalanceType() {
            return balanceType;
        }

        public void setBalanceType(String balanceType) {
            this.balanceType = balanceType;
        }
    }
}
