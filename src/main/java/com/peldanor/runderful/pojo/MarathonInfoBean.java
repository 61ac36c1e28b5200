/*
 * Holds the article list of the news reply; each DataBean keeps an article's id, title, remark and
 * picture address.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * A page of race news articles.
 */
public class MarathonInfoBean {

    /**
     * There is no setter, so only a reflective parser fills this field; if the reply has no data,
     * it stays null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String remark;
        private String pic_url;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getRemark() {
            return remark;
        }

        public String getPic_url() {
            return pic_url;
        }
    }
}
