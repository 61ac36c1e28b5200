/*
 * Holds a list of message items and a result block with a return code and message text. Each
 * DataBean carries a creation date, an alias name, match and remark ids, a picture, reply content
 * and an int nolook. The nested classes are static, so they can be built without an outer
 * MessageMyBean. Every member is private behind a plain getter and setter.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

public class MessageMyBean {

    private OpResultBean opResult;
    private List<DataBean> data;

    public OpResultBean getOpResult() {
        return opResult;
    }

    public void setOpResult(OpResultBean opResult) {
        this.opResult = opResult;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Same shape as MatchPackageBean.OpResultBean, except that message is a String here, so the
     * two types are not interchangeable.
     */
    public static class OpResultBean {

        private String message;
        private String retCode;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getRetCode() {
            return retCode;
        }

        public void setRetCode(String retCode) {
            this.retCode = retCode;
        }
    }

    public static class DataBean {

        /**
         * createdate is text; nothing in this class parses or checks it.
         */
        private String createdate;
        private String aliasName;
        private String matchid;
        private String remarkid;
        private String pic;
        private String replycontent;
        /**
         * A primitive int, so it reads 0 when never set instead of null, and callers cannot tell a
         * missing value from zero.
         */
        private int nolook;

        public String getCreatedate() {
            return createdate;
        }

        public void setCreatedate(String createdate) {
            this.createdate = createdate;
        }

        public String getAliasName() {
            return aliasName;
        }

        public void setAliasName(String aliasName) {
            this.aliasName = aliasName;
        }

        public String getMatchid() {
            return matchid;
        }

        public void setMatchid(String matchid) {
            this.matchid = matchid;
        }

        public String getRemarkid() {
            return remarkid;
        }

        public void setRemarkid(String remarkid) {
            this.remarkid = remarkid;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getReplycontent() {
            return replycontent;
        }

        public void setReplycontent(String replycontent) {
            this.replycontent = replycontent;
        }

        public int getNolook() {
            return nolook;
        }

        public void setNolook(int nolook) {
            this.nolook = nolook;
        }
    }
}
