package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * Pairs a CommonResult with a list of resultInfo records, which hold strings plus two booleans,
 * selected and edit, that start false.
 */
public class MyPublishBean {
    public CommonResult opResult;
    public List<resultInfo> result;
    /**
     * resultInfo is a non-static inner class, so each instance needs an enclosing MyPublishBean
     * and is created as outer.new resultInfo().
     */
    public class resultInfo{

        public String rsid;
        public String matchName;
        public String publishDate;
        public String aliasName;
        public String states;
        public String title;
        public String pic;
        public String serviceType;
        public String content;
        public String sex;
        public String payment;
        public String serviceTypeName;
        public String paceScore;
        public boolean selected;
        public boolean edit;
    }
}
