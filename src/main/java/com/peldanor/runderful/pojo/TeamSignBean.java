package com.peldanor.runderful.pojo;

/**
 * Reply of a team sign-up: result 2 with the order number (outTradeNo) when the order was made.
 */
public class TeamSignBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int result;
        private String outTradeNo;

        public int getResult() {
            return result;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }
    }
}
