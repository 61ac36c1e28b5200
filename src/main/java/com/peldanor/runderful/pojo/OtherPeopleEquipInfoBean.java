/*
 * Holds another runner's profile figures as strings at the top level and their equipment as a list
 * of lists of DataBean. Screens read the figures as text and walk the nested list group by group.
 * Nothing here adds up or checks the values.
 */
package com.peldanor.runderful.pojo;

import java.util.List;

/**
 * Another runner's equipment page: score, card count, visits, cash, avatar, credit, and the
 * equipment grouped in lists.
 */
public class OtherPeopleEquipInfoBean {
    private String score;
    private String count;
    private String lookcount;
    private String money;
    private String pic;
    private String creditScore;
    /**
     * The lists are nested: data.get(0) is the first group, and data.get(0).get(2) is that group's
     * third item. Either level may be empty.
     */
    private List<List<DataBean>> data;

    public String getScore() {
        return score;
    }

    public String getCount() {
        return count;
    }

    public String getLookcount() {
        return lookcount;
    }

    public String getMoney() {
        return money;
    }

    public String getPic() {
        return pic;
    }

    public String getCreditScore() {
        return creditScore;
    }

    public List<List<DataBean>> getData() {
        return data;
    }

    /**
     * One equipment item, with its owner (userId, aliasName), model, picture and type.
     */
    public static class DataBean {
        private String id;
        private String result;
        private String aliasName;
        /**
         * userId and getUserId are two different fields: getGetUserId returns the second one, not
         * userId.
         */
        private String userId;
        private String getUserId;
        private String modelName;
        private String picpath;
        private String typeId;
        private String typename;
        /**
         * result, status and exchangeId are kept as text and are not interpreted by this class.
         */
        private String status;
        private String exchangeId;

        public String getId() {
            return id;
        }

        public String getResult() {
            return result;
        }

        public String getAliasName() {
            return aliasName;
        }

        public String getUserId() {
            return userId;
        }

        public String getGetUserId() {
            return getUserId;
        }

        public String getModelName() {
            return modelName;
        }

        public String getPicpath() {
            return picpath;
        }

        public String getTypeId() {
            return typeId;
        }

        public String getTypename() {
            return typename;
        }

        public String getStatus() {
            return status;
        }

        public String getExchangeId() {
            return exchangeId;
        }
    }
}
