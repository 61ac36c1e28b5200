/*
 * Nests the stored sign-up two levels deep. customerData holds the runner's details, typed with
 * CustomerUserInfo.DataBe from the match sign-up screen, and a list of certificate entries that
 * carry only an image url.
 */
package com.peldanor.runderful.pojo;

import com.peldanor.runderful.ui.match.CustomerUserInfo;

import java.util.List;

/**
 * A runner's sign-up data as stored on the server, with the health certificates uploaded for them.
 */
public class SignUpEditBean {

    private CustomerDataBean customerData;

    public CustomerDataBean getCustomerData() {
        return customerData;
    }

    public static class CustomerDataBean {
        private CustomerUserInfo.DataBe customer;
        private List<HealthListBean> healthList;

        public CustomerUserInfo.DataBe getCustomer() {
            return customer;
        }

        public List<HealthListBean> getHealthList() {
            return healthList;
        }

        public static class HealthListBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
