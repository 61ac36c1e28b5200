/*
 * Has the same three nested classes as the week, month and total replies, but each class declares
 * its own copies, so a Weekdata from one cannot be assigned to another's field.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class RunningDataYearInfo {
    public CommonResult opResult;
    public List<Weekdata> data;

    public class Weekdata
    {
        public List<dayData> Info;
        public sumData       sum;
    }

    public class dayData
    {
        // 奔跑月份
        public String date;
        // 距离
        public String sumTotalKils;
    }

    public class sumData
    {
        // 公里数
        public String sumTotalKils;
        // 奔跑总次数
        public String cishu;
        // 平均配速
        public String AvgPace;
        // 消耗
        public String sumconsumption;
    }
}
