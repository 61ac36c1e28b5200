/*
 * Pairs a CommonResult with a route list whose MessageCenter items carry only an id.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MessageCenterBean {

    public CommonResult opResult;
    public List<MessageCenter> route;
    public static class MessageCenter {

        public String id;
    }

}
