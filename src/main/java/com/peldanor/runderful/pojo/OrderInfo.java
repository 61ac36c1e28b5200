/*
 * Collects order form and payment fields as public strings. Every field starts as "" except token,
 * lang and isresplce, which start null, so readers must handle null for those three only.
 */
package com.peldanor.runderful.pojo;

public class OrderInfo {

    public String username="";
    public String sex="";
    public String birthday="";
    public String idCard="";
    public String passport="";
    public String phonenum="";
    public String email="";
    public String city="";
    public String address="";
    public String emergencyContact="";
    public String emergencyContactRelation="";
    public String emergencyContactPhoneNum="";
    public String size="";
    public String bloodtype="";
    public String token;
    public String idCardUrl="";
    public String paymentChannels="";
    public String lang;
    public String matchInId="";
    public String matchInfotype="";
    /**
     * These payment parameter fields and balancePaymentparams are plain strings here, whereas
     * OrderListBean.InfoBean types the first three as Object.
     */
    public String zhifubaoparams="";
    public String weixinparams="";
    public  String paypalparams="";
    public String uploadToken="";
    public String customerIds="";
    public String matchTypeId="";
    public String packageId="";
    public String serviceIds="";
    public String out_trade_no="";
    public String balancePayment="";
    public String balanceType="";
    public String balancePaymentparams="";
    public String isresplce;
}
