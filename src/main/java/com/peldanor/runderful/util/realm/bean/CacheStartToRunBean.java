/*
 * Caches running totals, a run count, fastest times and a picture reference as a Realm object with
 * String values. Only the realmGet$/realmSet$ pairs of its interface are defined, with no plain
 * getters or setters, so callers use those methods or the public fields.
 */
package com.peldanor.runderful.util.realm.bean;

import io.realm.CacheStartToRunBeanRealmProxyInterface;
import io.realm.RealmObject;

public class CacheStartToRunBean extends RealmObject implements CacheStartToRunBeanRealmProxyInterface {
    private static final String TAG = "CacheStartToRunBean";
    public String pic;       //百公里的成就图片
    public String count ;   //跑的次数
    public String FmMinTime;  //全马的最快纪录
    public String HMMinTime;  //半马的最快纪录
    public String maxTotalKils;    //最大跑量
    public String sumTotalKils;     //总共的跑量
    public String aliasName;       //跑的别名

    /**
     * Each getter returns its field unchanged. As in the other cached bean, a Realm-generated
     * subclass can override these to read stored values instead.
     */
    @Override
    public String realmGet$FmMinTime() {
        return FmMinTime;
    }

    @Override
    public String realmGet$HMMinTime() {
        return HMMinTime;
    }

    @Override
    public String realmGet$aliasName() {
        return aliasName;
    }

    @Override
    public String realmGet$count() {
        return count;
    }

    @Override
    public String realmGet$maxTotalKils() {
        return maxTotalKils;
    }

    @Override
    public String realmGet$pic() {
        return pic;
    }

    @Override
    public String realmGet$sumTotalKils() {
        return sumTotalKils;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the assignment
     * reaches the field without this.
     */
    @Override
    public void realmSet$FmMinTime(String fmMinTime) {
        FmMinTime = fmMinTime;
    }

    @Override
    public void realmSet$HMMinTime(String HMMinTime) {
        this.HMMinTime = HMMinTime;
    }

    @Override
    public void realmSet$aliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    @Override
    public void realmSet$count(String count) {
        this.count = count;
    }

    @Override
    public void realmSet$maxTotalKils(String maxTotalKils) {
        this.maxTotalKils = maxTotalKils;
    }

    @Override
    public void realmSet$pic(String pic) {
        this.pic = pic;
    }

    @Override
    public void realmSet$sumTotalKils(String sumTotalKils) {
        this.sumTotalKils = sumTotalKils;
    }
}
