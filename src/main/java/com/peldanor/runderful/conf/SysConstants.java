/*
 * Holds app-wide values that are mostly mutable: public static fields for login identity,
 * language, running mode, sharing switches and data to share, alongside a few final message codes,
 * dialog result codes and request codes. The non-final fields are plain statics with no locking,
 * so every class reads and reassigns one shared copy. Initialising the class fills RUN_TYPES from
 * application string resources, so first use of a non-constant member needs that application
 * lookup to succeed, and an exception there fails class initialisation.
 */
package com.peldanor.runderful.conf;

import android.graphics.Bitmap;

import com.peldanor.runderful.R;
import com.selnora.client.frame.UsualContainer;

/**
 * 系统使用的私有常量
 */
public class SysConstants {
    /** google connect **/
    public static boolean IS_CONN_GOOGLE_OK = false; //check google connect
    /**
     * Starts true while IS_CONN_GOOGLE_OK starts false, so the pair begins in the not-connected
     * state.
     */
    public static boolean IS_CONN_GOOGLE_FAIL = true;
    public static String uid = "";
    /** 成功 **/
    public static final int VOLLEYSUC = 100;
    /** 失败 **/
    public static final int VOLLEYFAL = 101;
    /** 失败,并且token有问题**/
    public static int TOKEN_FAIL = 103;
    /**
     * VOLLEYSUC, VOLLEYFAL, TOKEN_FAIL and this code are 100, 101, 103 and 22, so no two collide.
     */
    public static final int VOLLEY_REFRESH_UI=22;
    public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**倒计时 3 2 1 **/
    public static final int AFTER_COUNTING=5;
    /** 备用的**/
    public static final int BACKUP=1000;
    /** yes or no -use for rerun **/
    public static final int MAKE_SURE_YES=2;
    /**
     * Together with MAKE_SURE_TIME_SHORT and MAKE_SURE_INIST, these results take the distinct
     * values 1 to 4.
     */
    public static final int MAKE_SURE_NO=3;
    public static final int MAKE_SURE_TIME_SHORT=1;
    public static final int MAKE_SURE_INIST=4;
    //***** 标记列表**********
    public static boolean RUNNING_TYPE = true;
    /**加入的团队ID **/
    public static String GROUPID = "";
    public static boolean phoneRegister=false;
    public static boolean alreadyCheckMap=true;
    public static boolean IS_INIT = false;
    public static String TOKEN = "";

    public static String LANG = "zh-cn";
    public static String LANG_HK = "zh-hk";

    public static boolean PLAN_IN_PROGESS=false;
    public static boolean hasPlan = true;
    public static boolean IS_NEED_RUN_TIPS=false;
    public static int type=0;
    public static String SPEECH_ID="";
    public static String mapID="";
    public static boolean isNewRunning=true;
    public static boolean isFunnyRunning=false;
    public static String funnyPathID="";
    public static int funnyDistnace=0;
    public static boolean isFunnyDistanceEnough=false;

    //增加部分日志
    public static String routeFilePath="/tmp/irun_route.jpg";
    public static String ROUTE="";
    public static String logFile = "/tmp/irun_log.txt";
    /**
     * Declared without initialisers, so the six IS_AUTO_SHARE_ and IS_CON_ flags start false until
     * assigned.
     */
    public static boolean IS_AUTO_SHARE_FACEBOOK ;
    public static boolean IS_AUTO_SHARE_SINA ;
    public static boolean IS_AUTO_SHARE_WX ;
    public static boolean IS_CON_FACEBOOK ;
    public static boolean IS_CON_SINA ;
    public static boolean IS_CON_WX;
    //***** sharePreference ***
    public static String PREF_IS_NEED_RUN_TIPS="isNeedRunTips";
    //是不是跑完后自动分享facebook
    public static String PREF_IS_AUTO_SHARE_FACEBOOK="isAutoShareFacebook";
    //是不是跑完后自动分享sina
    public static String PREF_IS_AUTO_SHARE_SINA="isAutoShareSina";
    //是不是跑完后自动分享wx
    public static String PREF_IS_AUTO_SHARE_WX="isAutoShareWx";
    /**需要分享的数据**/
    public static Bitmap bitmap;
    /**
     * Like bitmap, image and nickName start null until assigned.
     */
    public static String image;
    public static String nickName;

    /**
     * 赛事类别
     */
    public static String[] RUN_TYPES = {"", UsualContainer.getInstance().getApplication().getString(R.string.all_horse) , UsualContainer.getInstance().getApplication().getString(R.string.half_horse), UsualContainer.getInstance().getApplication().getString(R.string.kk)};

    public static final int REQ_CODE_GPS = 1012;
    /**
     * Computed as 6 × 1024 × 1024 = 6,291,456, which is 6 MiB if read as bytes.
     */
    public static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;
}
