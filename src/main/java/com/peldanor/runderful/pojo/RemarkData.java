/*
 * Serializable holder of the score, scorePersonCount and total strings plus a list of RemarkList,
 * each behind a getter and setter.
 */
package com.peldanor.runderful.pojo;

import java.io.Serializable;
import java.util.List;

public class RemarkData implements Serializable {

    private String score;
    private String scorePersonCount;
    private String total;
    /**
     * Serializing a RemarkData also writes this list and each RemarkList in it, so all of them
     * must be serializable, or writeObject throws NotSerializableException.
     */
    private List<RemarkList> remarkList;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScorePersonCount() {
        return scorePersonCount;
    }

    public void setScorePersonCount(String scorePersonCount) {
        this.scorePersonCount = scorePersonCount;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<RemarkList> getRemarkList() {
        return remarkList;
    }

    public void setRemarkList(List<RemarkList> remarkList) {
        this.remarkList = remarkList;
    }

}
