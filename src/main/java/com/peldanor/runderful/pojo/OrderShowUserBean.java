/*
 * Splits one entrant's sign-up data into the form fields (orderPreCustomer) and the uploaded
 * health certificate pictures (orderpreHealthList). Every value is a read-only string filled by
 * deserialization, including dates and ids, so a screen has to parse or format them itself.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * An entrant of an order as entered at sign-up, with the health certificates uploaded for them.
 */
public class OrderShowUserBean {

    private OrderPreCustomerBean orderPreCustomer;
    private List<OrderpreHealthListBean> orderpreHealthList;

    public OrderPreCustomerBean getOrderPreCustomer() {
        return orderPreCustomer;
    }

    public List<OrderpreHealthListBean> getOrderpreHealthList() {
        return orderpreHealthList;
    }

    public static class OrderPreCustomerBean {
        private String id;
        /**
         * There are three separate keys: id for this row, plus customerId and orderpreId, which
         * link it to a customer and an order record.
         */
        private String customerId;
        private String orderpreId;
        private String username;
        private String sex;
        /**
         * birthday is a string in whatever format the reply uses, so parse it before working out
         * an age.
         */
        private String birthday;
        /**
         * cardType names the kind of document that cardNum belongs to; a number means little
         * without its type.
         */
        private String cardType;
        private String cardNum;
        private String phonenum;
        /**
         * The parser fills fields by name, so each name has to match its reply key exactly;
         * renaming one leaves it null.
         */
        private String emain;
        private String city;
        private String addressdetail;
        private String emergencyContact;
        private String emergencyContactPhoneNum;
        /**
         * size, bloodtype and nationality are free text; no set of allowed values is enforced
         * here.
         */
        private String size;
        private String bloodtype;
        private String nationality;

        public String getId() {
            return id;
        }

        public String getCustomerId() {
            return customerId;
        }

        public String getOrderpreId() {
            return orderpreId;
        }

        public String getUsername() {
            return username;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCardType() {
            return cardType;
        }

        public String getCardNum() {
            return cardNum;
        }

        public String getPhonenum() {
            return phonenum;
        }

        public String getEmain() {
            return emain;
        }

        public String getCity() {
            return city;
        }

        public String getAddressdetail() {
            return addressdetail;
        }

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public String getEmergencyContactPhoneNum() {
            return emergencyContactPhoneNum;
        }

        public String getSize() {
            return size;
        }

        public String getBloodtype() {
            return bloodtype;
        }

        public String getNationality() {
            return nationality;
        }
    }

    /**
     * One uploaded certificate: its id and the path of the picture. The list can hold several for
     * one entrant.
     */
    public static class OrderpreHealthListBean {
        private String id;
        private String picpath;

        public String getId() {
            return id;
        }

        public String getPicpath() {
            return picpath;
        }
    }
}
