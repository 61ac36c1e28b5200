/*
 * Holds one cached running record as a Realm object in which every value, numeric ones included,
 * is kept as a String. The public getters and setters never touch the fields directly. Each
 * forwards to the matching realmGet$ or realmSet$ method from
 * CacheRunningDataBeanRealmProxyInterface, and in this class those methods just read or write the
 * field. Routing access through that pair lets a Realm-generated subclass override it to reach
 * stored data, so code that reads the public fields directly on such an instance bypasses it. No
 * setter validates or converts its argument.
 */
package com.peldanor.runderful.util.realm.bean;

import io.realm.CacheRunningDataBeanRealmProxyInterface;
import io.realm.RealmObject;

/**
 * Extending RealmObject makes this a Realm model, so instances can be written to and queried from
 * a Realm. The implemented interface declares one realmGet$/realmSet$ pair per field below.
 */
public class CacheRunningDataBean extends RealmObject implements CacheRunningDataBeanRealmProxyInterface {
    /**
     * Pace, time, speed and step values are stored as text, so any arithmetic, sorting or
     * comparison on them needs parsing by the caller. A field never set reads back as null.
     */
    public String pace;                    //配速
    public String timeconsum;              //耗时
    public String timeSerial;              // 时间num
    public String paceKildSerial;        //每公里配速  num
    public String totalKils ;             //总跑量
    public String stepRate;               // 步频
    public String stepcount;             //步数
    public String speed;                //当前速度
    public String consumption;          // 消耗
    public String runfinishdate;           //跑步完成日期
    public String username;           //用户名
    public String rate;           //配速比
    public String androidOrIos;           //安卓还是IOS
    /**
     * These four follow the same String pattern; nothing in this class marks id as unique or
     * requires token or lang to be present.
     */
    public String type;
    public String id;
    public String token;
    public String lang;
    public String mapType;               //地图类型
    public String file;                   //线路
    /**
     * Like every getter below, this returns realmGet$rate() rather than rate. On an instance whose
     * accessor pair is overridden the value comes from there; on a plain instance both reach the
     * same field.
     */
    public String getRate() {
        return realmGet$rate();
    }
    /**
     * Setters pass the argument straight through, null or empty included. On a Realm-managed
     * instance the write has to happen inside a write transaction, as Realm requires for managed
     * objects.
     */
    public void setRate(String rate) {
        realmSet$rate(rate);
    }
    public String getRunfinishdate() {
        return realmGet$runfinishdate();
    }

    public void setRunfinishdate(String runfinishdate) {
        realmSet$runfinishdate(runfinishdate);
    }

    public String getUsername() {
        return realmGet$username();
    }

    public void setUsername(String username) {
        realmSet$username(username);
    }


    public String getTotalKils() {
        return realmGet$totalKils();
    }

    public void setTotalKils(String totalKils) {
        realmSet$totalKils(totalKils);
    }

    public String getTimeconsum() {
        return realmGet$timeconsum();
    }

    public void setTimeconsum(String timeconsum) {
        realmSet$timeconsum(timeconsum);
    }

    public String getPace() {
        return realmGet$pace();
    }

    public void setPace(String pace) {
        realmSet$pace(pace);
    }

    public String getStepRate() {
        return realmGet$stepRate();
    }

    public void setStepRate(String stepRate) {
        realmSet$stepRate(stepRate);
    }

    public String getPaceKildSerial() {
        return realmGet$paceKildSerial();
    }

    public void setPaceKildSerial(String paceKildSerial) {
        realmSet$paceKildSerial(paceKildSerial);
    }
    public String getTimeSerial() {
        return realmGet$timeSerial();
    }

    public void setTimeSerial(String timeSerial) {
        realmSet$timeSerial(timeSerial);
    }

    public String getStepcount() {
        return realmGet$stepcount();
    }

    public void setStepcount(String stepcount) {
        realmSet$stepcount(stepcount);
    }

    public String getSpeed() {
        return realmGet$speed();
    }

    public void setSpeed(String speed) {
        realmSet$speed(speed);
    }

    public String getConsumption() {
        return realmGet$consumption();
    }

    public void setConsumption(String consumption) {
        realmSet$consumption(consumption);
    }

    public String getAndroidOrIos() {
        return realmGet$androidOrIos();
    }

    public void setAndroidOrIos(String androidOrIos) {
        realmSet$androidOrIos(androidOrIos);
    }

    public String getType() {
        return realmGet$type();
    }

    public void setType(String type) {
        realmSet$type(type);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getToken() {
        return realmGet$token();
    }

    public void setToken(String token) {
        realmSet$token(token);
    }

    public String getLang() {
        return realmGet$lang();
    }

    public void setLang(String lang) {
        realmSet$lang(lang);
    }

    public String getMapType() {
        return realmGet$mapType();
    }

    public void setMapType(String mapType) {
        realmSet$mapType(mapType);
    }

    public String getFile() {
        return realmGet$file();
    }

    public void setFile(String file) {
        realmSet$file(file);
    }

    /**
     * Each realmGet$ method is the plain-object half of the interface and returns its backing
     * field unchanged, so on an instance built with new the getters and the public fields agree.
     */
    @Override
    public String realmGet$androidOrIos() {
        return androidOrIos;
    }

    @Override
    public String realmGet$consumption() {
        return consumption;
    }

    @Override
    public String realmGet$file() {
        return file;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$lang() {
        return lang;
    }

    @Override
    public String realmGet$mapType() {
        return mapType;
    }

    @Override
    public String realmGet$pace() {
        return pace;
    }

    @Override
    public String realmGet$paceKildSerial() {
        return paceKildSerial;
    }

    @Override
    public String realmGet$rate() {
        return rate;
    }

    @Override
    public String realmGet$runfinishdate() {
        return runfinishdate;
    }

    @Override
    public String realmGet$speed() {
        return speed;
    }

    @Override
    public String realmGet$stepRate() {
        return stepRate;
    }

    @Override
    public String realmGet$stepcount() {
        return stepcount;
    }

    @Override
    public String realmGet$timeSerial() {
        return timeSerial;
    }

    @Override
    public String realmGet$timeconsum() {
        return timeconsum;
    }

    @Override
    public String realmGet$token() {
        return token;
    }

    @Override
    public String realmGet$totalKils() {
        return totalKils;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$username() {
        return username;
    }

    /**
     * Each realmSet$ method assigns its argument to the backing field with no check; this is the
     * write half of the pair that the public setters forward to.
     */
    @Override
    public void realmSet$androidOrIos(String androidOrIos) {
        this.androidOrIos = androidOrIos;
    }

    @Override
    public void realmSet$consumption(String consumption) {
        this.consumption = consumption;
    }

    @Override
    public void realmSet$file(String file) {
        this.file = file;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$lang(String lang) {
        this.lang = lang;
    }

    @Override
    public void realmSet$mapType(String mapType) {
        this.mapType = mapType;
    }

    @Override
    public void realmSet$pace(String pace) {
        this.pace = pace;
    }

    @Override
    public void realmSet$paceKildSerial(String paceKildSerial) {
        this.paceKildSerial = paceKildSerial;
    }

    @Override
    public void realmSet$rate(String rate) {
        this.rate = rate;
    }

    @Override
    public void realmSet$runfinishdate(String runfinishdate) {
        this.runfinishdate = runfinishdate;
    }

    @Override
    public void realmSet$speed(String speed) {
        this.speed = speed;
    }

    @Override
    public void realmSet$stepRate(String stepRate) {
        this.stepRate = stepRate;
    }

    @Override
    public void realmSet$stepcount(String stepcount) {
        this.stepcount = stepcount;
    }

    @Override
    public void realmSet$timeSerial(String timeSerial) {
        this.timeSerial = timeSerial;
    }

    @Override
    public void realmSet$timeconsum(String timeconsum) {
        this.timeconsum = timeconsum;
    }

    @Override
    public void realmSet$token(String token) {
        this.token = token;
    }

    @Override
    public void realmSet$totalKils(String totalKils) {
        this.totalKils = totalKils;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    /**
     * The interface names each accessor pair after its field. Renaming a field therefore means
     * renaming its realmGet$/realmSet$ pair and the public method that forwards to it.
     */
    @Override
    public void realmSet$username(String username) {
        this.username = username;
    }

}
