/*
 * Wraps one replacement sign-up order under info. It holds the buyer, the totals and the payment
 * fields as strings, plus a list of the races the order covers. Each race entry has its own
 * outTradeNo and draw state, so one order can hold races at different stages.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * An order for replacement sign-up: who ordered it, what it cost, how it is paid, and the races
 * it covers (isluckyNumber "0" still drawing, "1" drawn, "2" not drawn).
 */
public class RSOrderDetailBean {
    private InfoBean info;

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String ordername;
        private String orderphone;
        private String outTradeNo;
        private String price;
        private String paymentChannels;
        /**
         * Both currency totals are taken as given; neither is worked out from price here.
         */
        private String totalRenminbi;
        private String totalDollar;
        /**
         * Each item is one race and distance in the order; if the reply leaves the list out, it is
         * null.
         */
        private List<ReplaceYearmatchListBean> replaceYearmatchList;

        public String getOrdername() {
            return ordername;
        }

        public String getOrderphone() {
            return orderphone;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public String getPrice() {
            return price;
        }

        public String getPaymentChannels() {
            return paymentChannels;
        }

        public String getTotalRenminbi() {
            return totalRenminbi;
        }

        public String getTotalDollar() {
            return totalDollar;
        }

        public List<ReplaceYearmatchListBean> getReplaceYearmatchList() {
            return replaceYearmatchList;
        }

        public static class ReplaceYearmatchListBean {
            private String matchName;
            private String projectName;
            /**
             * The values "0", "1" and "2" are strings here, so compare them as text; a missing
             * value is null.
             */
            private String isluckyNumber;
            /**
             * Kept separate from InfoBean.outTradeNo, and this class does not keep the two in
             * step.
             */
            private String outTradeNo;
            private String icon;

            public String getMatchName() {
                return matchName;
            }

            public String getProjectName() {
                return projectName;
            }

            public String getIsluckyNumber() {
                return isluckyNumber;
            }

            public String getOutTradeNo() {
                return outTradeNo;
            }

            public String getIcon() {
                return icon;
            }
        }
    }
}
