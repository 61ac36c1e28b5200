/*
 * Gathers everything the payment screen needs into one Serializable object, so it can travel as a
 * single intent extra. The sign-up screen fills it through the setters, and the payment screen
 * reads it back through the getters. Every value is a string except the runner, which is a
 * CustomerUserInfo.DataBe.
 */
package com.peldanor.runderful.pojo;

import com.peldanor.runderful.ui.match.CustomerUserInfo;

import java.io.Serializable;

/**
 * What the replacement sign-up screens hand on to the payment screen (extra "rs_info"): the race,
 * the order, the contact, the runner (dataBe) and the price in yuan and dollars.
 */
public class RSInfoIntentBean implements Serializable {
    /**
     * Putting this object in an intent serializes dataBe too, so CustomerUserInfo.DataBe must also
     * be Serializable, or writing fails whenever dataBe is set.
     */
    private CustomerUserInfo.DataBe dataBe;
    private String matchId;
    private String matchName;
    private String orderId;
    private String payChanel;
    private String pic;
    /**
     * Neither price is derived from the other, so price and priceUSA each have to be set
     * separately.
     */
    private String price;
    private String priceUSA;
    private String project;
    private String tel;
    private String userName;

    public CustomerUserInfo.DataBe getDataBe() {
        return dataBe;
    }

    public void setDataBe(CustomerUserInfo.DataBe dataBe) {
        this.dataBe = dataBe;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchName() {
        return matchName;
    }

    public void setMatchName(String matchName) {
        this.matchName = matchName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayChanel() {
        return payChanel;
    }

    public void setPayChanel(String payChanel) {
        this.payChanel = payChanel;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceUSA() {
        return priceUSA;
    }

    public void setPriceUSA(String priceUSA) {
        this.priceUSA = priceUSA;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
