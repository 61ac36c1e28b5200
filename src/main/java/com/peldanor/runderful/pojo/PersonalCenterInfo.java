/*
 * Personal center reply: code and money start as "" and countTotal as "0", while count and
 * allMarathonTime start null and countmarathon is an int starting at 0.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class PersonalCenterInfo
{
    // 个人中心积分
    public PersonalCenterCredit score;
    // 个人中心总里程
    public String count;
    public String code = "";
    public String money = "";
    public CommonResult opResult;
    public String countTotal = "0";
    public int countmarathon;
    public String allMarathonTime;

    public List<PerInfo> Infomation;

    /**
     * PerInfo is a non-static inner class, so each instance is tied to an enclosing
     * PersonalCenterInfo.
     */
    public class PerInfo
    {
        public String goodPoint;
        // 距离
        public String maxTotalKils;
        // 最快配速
        public String minPace;
        public String sex;
        // 头像地址
        public String pic;
        // 用户名
        public String aliasName;
        // 用户ID
        public String ID;
        public String sumTotalKils;
    }
}
