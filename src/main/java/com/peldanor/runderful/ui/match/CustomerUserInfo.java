/*
 * Holds a participants list read from a server answer. data is a list of DataBe entries, each with
 * one participant's identity, contact, size and blood-type fields plus a list of HealthPic
 * certificates. DataBe and HealthPic implement Serializable, so an entry can be serialized
 * together with its certificate list. A few setters let callers fill an id, user, name, card type
 * or certificate list, and the selected flag records ticking in a list.
 */
package com.peldanor.runderful.ui.match;

import java.io.Serializable;
import java.util.List;

/**
 * A user's saved sign-up participants (FO/findCustomerMessByUser): each one's identity, contacts,
 * sizes and uploaded health certificates.
 */
public class CustomerUserInfo {

    /**
     * Nothing in this class assigns the list, so it stays null unless it is filled from outside.
     */
    private List<DataBe> data;

    public List<DataBe> getData() {
        return data;
    }

    /**
     * Serializing an entry also writes every field it holds, so the HealthPic elements must be
     * serializable too or the write fails.
     */
    public static class DataBe implements Serializable {
        private String id;
        private String username;
        private String sex;
        private String birthday;
        private String cardType;
        private String cardNum;
        private String phonenum;
        private String email;
        private String city;
        private String addressdetail;
        private String emergencyContact;
        private String emergencyContactPhoneNum;
        private String size;
        private String bloodtype;
        private String userId;
        private List<HealthPic> healthPic;
        /** Set by the server when the card type was changed and the entry must be checked again. */
        private boolean changeCardType;
        /** Ticked in the participant list. */
        public boolean selected;

        public String getId() {
            return id;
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

        public String getEmail() {
            return email;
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

        /**
         * Card type, id, user id and name are the only identity fields with setters here; the
         * others can only be read.
         */
        public void setCardType(String cardType) {
            this.cardType = cardType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public List<HealthPic> getHealthPic() {
            return healthPic;
        }

        /**
         * Replaces the whole certificate list rather than adding to it.
         */
        public void setHealthPic(List<HealthPic> healthPic) {
            this.healthPic = healthPic;
        }

        public boolean isChangeCardType() {
            return changeCardType;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /** One uploaded health certificate. */
    public static class HealthPic implements Serializable {
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
