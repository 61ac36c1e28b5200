package com.peldanor.runderful.util.realm;

import android.content.Context;

import com.peldanor.runderful.util.realm.bean.CacheRunningDataBean;

import java.util.LinkedHashMap;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * The local cache of finished runs that are not uploaded yet, one Realm store per name
 * ("runningdata"). Records are keyed by the path of the run's location file.
 */
public class RealmTools {

    private final Realm realm;

    public RealmTools(Context context, String realmName) {
        Realm.init(context);
        realm = Realm.getInstance(new RealmConfiguration.Builder().name(realmName).build());
    }

    /**
     * Stores one run from the upload parameters the running screen builds; the heart-rate JSON
     * ("preventsuddendeath") is kept as the rate.
     */
    public void writeRunningData(LinkedHashMap<String, String> params) {
        realm.beginTransaction();
        CacheRunningDataBean bean = realm.createObject(CacheRunningDataBean.class);
        bean.setPace(params.get("pace"));
        bean.setTimeconsum(params.get("timeconsum"));
        bean.setTimeSerial(params.get("timeSerial"));
        bean.setPaceKildSerial(params.get("paceKildSerial"));
        bean.setTotalKils(params.get("totalKils"));
        bean.setStepRate(params.get("stepRate"));
        bean.setStepcount(params.get("stepcount"));
        bean.setSpeed(params.get("speed"));
        bean.setConsumption(params.get("consumption"));
        bean.setRunfinishdate(params.get("runfinishdate"));
        bean.setUsername(params.get("username"));
        bean.setRate(params.get("preventsuddendeath"));
        bean.setAndroidOrIos(params.get("androidOrIos"));
        bean.setType(params.get("type"));
        bean.setId(params.get("id"));
        bean.setToken(params.get("token"));
        bean.setLang(params.get("lang"));
        bean.setMapType(params.get("mapType"));
        bean.setFile(params.get("file"));
        realm.commitTransaction();
    }

    public RealmResults<CacheRunningDataBean> queryRunningDatas(String fieldName, String value) {
        return realm.where(CacheRunningDataBean.class).equalTo(fieldName, value).findAll();
    }

    public List<CacheRunningDataBean> queryRunningDataAll() {
        return realm.where(CacheRunningDataBean.class).findAll();
    }

    /** The oldest cached run, or null when none is cached. */
    public CacheRunningDataBean queryRunningDataFirst() {
        return realm.where(CacheRunningDataBean.class).findFirst();
    }

    /** Removes the cached runs whose location file is the given path. */
    public void deleteRunningData(String file) {
        realm.beginTransaction();
        queryRunningDatas("file", file).deleteAllFromRealm();
        realm.commitTransaction();
    }

    public void closeRealm() {
        realm.close();
    }
}
