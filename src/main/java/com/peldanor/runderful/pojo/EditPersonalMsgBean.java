/*
 * Pairs an operation result with a list of dataInfo records whose fields are all Strings.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class EditPersonalMsgBean {

    public CommonResult opResult;
    public List<dataInfo> data;

    /**
     * This is a non-static inner class, so each instance needs an enclosing EditPersonalMsgBean.
     */
    public class dataInfo {
        public String age;
        public String aliasName;
        public String birthDate;
        public String city;
        public String height;
        public String pic;
        public String province;
        public String sex;
        public String weight;
    }
   
}
