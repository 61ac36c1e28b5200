/*
 * Holds a CommonResult and a list of myprivateInfo entries that carry match names in three
 * language forms, service type names, author fields and payment text.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyCollectMatathonBangbang {

    public List<myprivateInfo> myprivate;
    public CommonResult opResult;

    public class myprivateInfo{
        public String rsid;
        public String title;
        public String mid;
        public String matchName_cn;
        public String matchName_en;
        public String matchName_zh;
        public String publishDate;
        public String aliasName;
        public String uid;
        public String paceScore;
        public String pic;
        public String payment;
        public String content;
        public String serviceTypeName_cn;
        public String serviceTypeName_en;
        public String serviceTypeName_zh;
        public String serviceType;
        public String sex;
        /**
         * edit and selected are primitive booleans, so they start false on every new entry.
         */
        public boolean edit;
        public boolean selected;
    }
}
