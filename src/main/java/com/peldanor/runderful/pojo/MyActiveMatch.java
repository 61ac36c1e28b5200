/*
 * Holds a CommonResult and a list of match entries. Each entry has its list of people and two
 * boolean flags, select and showClick, which start false.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MyActiveMatch {

    public List<myRacesInfo> Info;
    public CommonResult opResult;

    public class myRacesInfo{
        public String icon;
        public String matchName;
        public String count;
        public String matchDate;
        public List<personInfos> personInfo;
        public boolean select;
        public boolean showClick;
        public String matchInfoId;
    }
    public class personInfos{
        public String pic;
        public String uid;
    }
}
