/*
 * One exchange record as public strings, with price, status and marlaCurrency kept as text.
 */
package com.peldanor.runderful.pojo;

public class MyExchangeRecordInfo {
    public String id;
    public String des;
    public String picUrl;
    public String name;
    public String price;
    public String status;
    public String marlaCurrency;
}
