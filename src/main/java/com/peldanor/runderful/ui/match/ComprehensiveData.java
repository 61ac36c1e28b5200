package com.peldanor.runderful.ui.match;

import com.peldanor.runderful.pojo.ReplyList;

import java.util.List;

/**
 * One comment on a match with its replies, as FM/findMatchReplyByRemarkId returns it (one page of
 * replies at a time).
 */
public class ComprehensiveData {

    private String replyTotal;
    private String matchName;
    private String praiseCount;
    private String isNotPraise;
    private Remark remark;
    private List<ReplyList> replyList;

    public String getReplyTotal() {
        return replyTotal;
    }

    public String getMatchName() {
        return matchName;
    }

    /** Likes of the comment, a whole number as text. */
    public String getPraiseCount() {
        return praiseCount;
    }

    /** "1" when the reader has liked the comment, "0" when not. */
    public String getIsNotPraise() {
        return isNotPraise;
    }

    public Remark getRemark() {
        return remark;
    }

    public List<ReplyList> getReplyList() {
        return replyList;
    }

    /** The comment itself and its writer. */
    public static class Remark {
        private String aliasName;
        private String pic;
        private String createDate;
        private String content;

        public String getAliasName() {
            return aliasName;
        }

        public String getPic() {
            return pic;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getContent() {
            return content;
        }
    }
}
