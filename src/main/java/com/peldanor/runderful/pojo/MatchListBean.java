/*
 * Parses the race home page into four lists under one data object. Nearby races and running trips
 * share the NearbyListBean card shape. Hot races carry a remark instead of a place and date. News
 * items have the same fields as MarathonInfoBean articles. Every field is read-only and filled
 * only by deserialization.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * The race home page: nearby races, running trips, hot races and race news.
 */
public class MatchListBean {

    /**
     * The lists sit one level down, under data; a list the reply leaves out is null, not empty.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NearbyListBean> nearbyList;
        /**
         * Trips reuse the race card type, so a trip card has the same id, name, place, date, days
         * and couqian fields as a nearby race.
         */
        private List<NearbyListBean> travelList;
        private List<HotListBean> hotList;
        private List<NewsListBean> newsList;

        public List<NearbyListBean> getNearbyList() {
            return nearbyList;
        }

        public List<NearbyListBean> getTravelList() {
            return travelList;
        }

        public List<HotListBean> getHotList() {
            return hotList;
        }

        public List<NewsListBean> getNewsList() {
            return newsList;
        }

        /**
         * A race card: days is the count-down to matchDate ("3000-01-01" when not fixed), couqian
         * 1 when the race is one of a series.
         */
        public static class NearbyListBean {
            private int id;
            private String matchName;
            private String province;
            private String city;
            private String matchDate;
            /**
             * Check matchDate against the "3000-01-01" placeholder before showing days, because
             * the count-down then refers to no real date.
             */
            private int days;
            private String icon;
            /**
             * couqian is an int rather than a boolean, so compare it with 1 instead of testing for
             * non-zero.
             */
            private int couqian;

            public int getId() {
                return id;
            }

            public String getMatchName() {
                return matchName;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getMatchDate() {
                return matchDate;
            }

            public int getDays() {
                return days;
            }

            public String getIcon() {
                return icon;
            }

            public int getCouqian() {
                return couqian;
            }
        }

        /**
         * A hot race has only an id, name, remark and icon, with no place or date.
         */
        public static class HotListBean {
            private int id;
            private String matchName;
            private String remark;
            private String icon;

            public int getId() {
                return id;
            }

            public String getMatchName() {
                return matchName;
            }

            public String getRemark() {
                return remark;
            }

            public String getIcon() {
                return icon;
            }
        }

        /**
         * Has the same fields as MarathonInfoBean.DataBean but is a separate type, so items must
         * be copied to move between the two.
         */
        public static class NewsListBean {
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
}
