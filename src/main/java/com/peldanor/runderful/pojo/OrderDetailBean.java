/*
 * Wraps one order under info. Every value, including flags and amounts, arrives as a string, so
 * screens compare or parse text. status and second together drive the unpaid view, and
 * customerList holds the runners the order was placed for.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * One sign-up order: its state (status "1" unpaid, with second seconds left to pay; "2" paid),
 * its prices and payment, whether it is a team order, and the runners it covers.
 */
public class OrderDetailBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String matchId;
        private String outTradeNo;
        private String ordername;
        private String orderphone;
        private String matchInfotype;
        /**
         * isteam is a string flag, so compare it as text rather than as a boolean.
         */
        private String isteam;
        /**
         * Write "1".equals(getStatus()) so that a missing status, which is null, does not throw.
         */
        private String status;
        /**
         * A count-down kept as text: "900" parses to 900 seconds, which is 15 minutes left to pay.
         */
        private String second;
        private String price;
        /**
         * The yuan and dollar totals arrive separately, and totalDollar is not derived from
         * totalRenminbi here.
         */
        private String totalRenminbi;
        private String totalDollar;
        /**
         * Nothing here checks that balancePayment and payMoney add up to any total.
         */
        private String balancePayment;
        private String payMoney;
        private String paymentChannels;
        private List<CustomerListBean> customerList;

        public String getMatchId() {
            return matchId;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getOrdername() {
            return ordername;
        }

        public String getOrderphone() {
            return orderphone;
        }

        public String getMatchInfotype() {
            return matchInfotype;
        }

        public String getIsteam() {
            return isteam;
        }

        public String getStatus() {
            return status;
        }

        public String getSecond() {
            return second;
        }

        public String getPrice() {
            return price;
        }

        public String getTotalRenminbi() {
            return totalRenminbi;
        }

        public String getTotalDollar() {
            return totalDollar;
        }

        public String getBalancePayment() {
            return balancePayment;
        }

        public String getPayMoney() {
            return payMoney;
        }

        public String getPaymentChannels() {
            return paymentChannels;
        }

        public List<CustomerListBean> getCustomerList() {
            return customerList;
        }

        /**
         * Holds only the id and username of each runner on the order.
         */
        public static class CustomerListBean {
            private String id;
            private String username;

            public String getId() {
                return id;
            }

            public String getUsername() {
                return username;
            }
        }
    }
}
