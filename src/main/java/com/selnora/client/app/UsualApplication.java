/*
 * Application object for the whole process and static holder of global settings. onCreate applies
 * the saved language in every process, then returns early unless the process name matches the
 * fixed main-process name. Only the main process fills the static context, handler and main-thread
 * fields, reads the app and database versions, opens the shared preferences, installs the crash
 * handler and starts ShareSDK, the file downloader, the download manager, push and Stetho. Huawei
 * devices use Huawei push; all others turn Huawei messages off and register Xiaomi push. Other
 * classes read the statics, and the helper methods read and write string pairs in the shared
 * preferences.
 */
package com.selnora.client.app;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.DemoHelper;
import com.facebook.stetho.Stetho;
import com.huawei.android.pushagent.api.PushManager;
import com.selnora.client.common.CrashHandler;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.db.table.KeyValue;
import com.selnora.client.util.DownLoadManager;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.VolleySingleton;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.wlf.filedownloader.FileDownloadConfiguration;
import org.wlf.filedownloader.FileDownloader;

/**
 * Describe：此类负责应用程序上下文管理
 */

@SuppressLint("UseSparseArrays")
public class UsualApplication extends Application{

    @Override
    public void onCreate() {
        // mContext is set before the process check, so getContext works in every process, while
        // instance, applicationContext and the preferences stay null outside the main process.
        mContext = getApplicationContext();
        //多语言
        setLanguage();
        //只在主进程中初始化
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // A null name, which getAppName returns when no matching entry is found, also takes the
        // early return.
        if (processAppName == null ||!processAppName.equalsIgnoreCase("com.peldanor.runderful")) {

            return;
        }

        applicationContext = this;

        instance = this;
        VolleySingleton.getVolleySingleton(mContext);
        mHandler = new Handler();
        // onCreate runs on the main thread, so the id and Thread recorded here let callers test
        // whether they are on the UI thread.
        mMainThreadId = android.os.Process.myTid();
        mMainThread = Thread.currentThread();

        super.onCreate();

        UsualContainer.getInstance().init(this);
        DemoHelper.getInstance().init(mContext);
        try {
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            APP_VERSION = packageInfo.versionName;
        } catch (Exception e) {
            UsualContainer.getInstance().getLogger().error(e);
        }
        USUAL_SHARED_PREF = getSharedPreferences(USUAL_COMMON_SHARED, Context.MODE_PRIVATE);
        // A database version saved earlier under the key dbVersion replaces the default 1.00; when
        // no such entry exists the default stays.
        DB_VERSION = USUAL_SHARED_PREF.getString("dbVersion", DB_VERSION);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
        ShareSDK.initSDK(this);
        //下载功能初始化
        initFileDownloader();
        //初始化下载管理
        DownLoadManager.init(this);
        //初始化推送sdk
        if (UIutils.getManufacturer().equals("HUAWEI")){
            PushManager.requestToken(this);
            PushManager.enableReceiveNormalMsg(this, true);
        }else {
            PushManager.enableReceiveNormalMsg(this, false);
            PushManager.enableReceiveNotifyMsg(this, false);
            // 注册小米push服务
            if (shouldInit()){
                MiPushClient.registerPush(this, APP_ID, APP_KEY);
            }
            // mipush sdk的日志输出到logcat
            Logger.setLogger(this, new LoggerInterface() {

                @Override
                public void setTag(String tag) {
                    // ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    Log.d(TAG, content, t);
                }

                @Override
                public void log(String content) {
                    Log.d(TAG, content);
                }
            });
        }

        Stetho.initializeWithDefaults(this);
    }
    /**
     * 根据pid获取进程名
     * @return 进程名,找不到时返回null
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
                // 忽略,继续查找
            }
        }
        return processName;
    }
    /**
     * 此类用于传递静态全局变量
     */
    public static final String TAG = "com.peldanor.runderful";//调试器时过滤条件
    public static final String VOLLEY_TAG = "MyTag";//网络接口访问标示符
    /**
     * 域名信息
     */
    public static String SERVER_URL="http://www.baidu.com/";
    /**
     * 服务地址
     */
    public static String SERVER_API_URL=SERVER_URL+"common/api/";
    public static String SERVER_UP_URL=SERVER_URL+"common/api/up_image";
    /**
     * 默认数据库名
     */
    public static String DEF_DB_NAME="usual_db";
    public static int MAX_IMAGE_HEIGHT=800;
    public static int MAX_IMAGE_WIDTH=400;
    public static int ALLOW_MAX_IMAGE_SIZE=512;
    public static int SCREEN_HEIGHT=0;
    public static int SCREEN_WIDTH=0;
    /**
     * 是否启用兼容模式.
     */
    public static boolean isCompatible=false;
    public static boolean isDebug=true;
    public static String authTxt="";
    /**
     * 请求服务器消息数量
     */
    public static Integer soapRepMsgMaxKey = 0;
    /**
     * 请求服务器消息TXT
     */
    public static Map<Integer,String> soapRepMsgMap =new HashMap<>();
    /**
     * 缓存上传的图片信息
     */
    public static Map fileMap = new HashMap();
    /**
     * 存储SharedPreferences KEY
     */
    public static String USUAL_COMMON_SHARED = "usual_common_shared";
    /**
     * 配置文件中存储的版本号
     */
    public static String APP_VERSION = "1.00";
    /**
     * 配置文件存储的数据库版本号
     */
    public static String DB_VERSION = "1.00";
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
    /**
     * 通用SharedPreferences
     */
    public static SharedPreferences USUAL_SHARED_PREF;
    /**
     * 全局应用程序级别Context
     */
    public static Context applicationContext;
    public static String currentUserNick = "";
    /**
     * 程序全局的TOKEN信息
     */
    public static String appToken;
    /**
     * 应用程序Context
     * */
    public static Context mContext;
    public static final File DEFAULT_FILE_DIR = Environment.getExternalStorageDirectory();
    /**
     * 特殊请求类
     */
    public static String[] SPEC_AJAX_CLASS_ARR;

    /**
     * 程序相关。提供主线程被惟一标示符。Thread, Handler
     * */
    private static Handler mHandler;
    private static long mMainThreadId;
    private static Thread mMainThread;

    /**
     * Set only in the main process, so getInstance returns null in any other process.
     */
    private static UsualApplication instance;

    /**
     * 用于获取applicationContext信息
     * */
    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static long getMainThreadId() {
        return mMainThreadId;
    }

    public static Thread getMainThread() {
        return mMainThread;
    }

    public static UsualApplication getInstance() {
        return instance;
    }


    /**
     * Each value is stored as the text from its toString, so every value reads back as a String.
     * If two pairs share a key, the later one wins within the same edit. commit writes
     * synchronously and returns only after saving. Relies on USUAL_SHARED_PREF, which is opened
     * only in the main-process branch of onCreate.
     */
    public void writeSharedInfo(List<KeyValue> propertyList){

        SharedPreferences.Editor edit = USUAL_SHARED_PREF.edit();
        for(KeyValue tmp:propertyList){
            edit.putString(tmp.getKey(),tmp.getValue().toString());
        }
        edit.commit();
    }
    /**
     * Returns the stored string for key, or the given value when the key has never been written.
     */
    public String readSharedInfo(String key,String value){
        return USUAL_SHARED_PREF.getString(key, value);
    }
    /**
     * Saves one pair with a synchronous commit; storing the same key again replaces the old value.
     */
    public void writeSharedInfo(String key,String value){

        SharedPreferences.Editor edit = USUAL_SHARED_PREF.edit();
        edit.putString(key,value);
        edit.commit();
    }

    /**
     * 记录屏幕尺寸,图片最大尺寸未设置时取屏幕尺寸
     */
    public  void initScreen(DisplayMetrics dm) {
        SCREEN_HEIGHT=dm.heightPixels;
        SCREEN_WIDTH=dm.widthPixels;
        if(MAX_IMAGE_WIDTH==0){
            MAX_IMAGE_WIDTH=SCREEN_WIDTH;
        }
        if(MAX_IMAGE_HEIGHT==0){
            MAX_IMAGE_HEIGHT=SCREEN_HEIGHT;
        }
    }
    public void showTipsInfo(Context context,String tipsInfo) {
        Toast.makeText(context, tipsInfo, Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取提示信息
     * @param context
     * @param alertMsg
     * @return
     */
    public Dialog getAlertDialog(Context context, String alertMsg) {
        // alertMsg becomes the dialog title and there is no separate message. The OK listener is
        // empty, but an AlertDialog button still dismisses the dialog when pressed.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(alertMsg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        Dialog msgDialog = builder.create();
        return msgDialog;
    }

    /**
     * 缓存图片(空实现)
     * @param imageRefPath
     * @param bitmap
     */
    public void setCacheImage(String imageRefPath,Bitmap bitmap){
    }


    /**
     * A saved lang of zh-cn selects Simplified Chinese, and any other saved value selects
     * Traditional Chinese. With nothing saved, the system locale is kept when its country is TW,
     * HK or CN; any other country, US for example, is switched to Traditional Chinese. This runs
     * before the process check, so every process applies it.
     */
    void setLanguage() {
        String lang = PreferenceUtils.getString(getApplicationContext(), "lang");
        if (lang != null) {
            Resources resources = getResources();
            Configuration configuration = resources.getConfiguration();
            DisplayMetrics dm = resources.getDisplayMetrics();
            if (lang.equals("zh-cn")) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE;
            } else {
                configuration.locale = Locale.TRADITIONAL_CHINESE;
            }
            resources.updateConfiguration(configuration, dm);
        } else {
            String sysLang = getResources().getConfiguration().locale.getCountry();
            if (!sysLang.equals("TW") && !sysLang.equals("HK") && !sysLang.equals("CN")) {
                Resources resources = getResources();
                Configuration configuration = resources.getConfiguration();
                DisplayMetrics dm = resources.getDisplayMetrics();
                configuration.locale = Locale.TRADITIONAL_CHINESE;
                resources.updateConfiguration(configuration, dm);
            }
        }
    }

    //启用MultiDex
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before onCreate, so that classes in secondary dex files
        // can be loaded by the time onCreate uses them.
        MultiDex.install(this);
    }

    private void initFileDownloader() {

        // 1.创建Builder
        FileDownloadConfiguration.Builder builder = new FileDownloadConfiguration.Builder(this);

        // 2.配置Builder
        // 配置下载文件保存的文件夹
        builder.configFileDownloadDir(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "RunderfulFileDownloader");
        // 配置同时下载任务的最大数量
        builder.configDownloadTaskSize(3);
        // 配置失败时尝试重试的次数
        builder.configRetryDownloadTimes(5);
        // 开启调试模式
        builder.configDebugMode(true);
        // 配置连接网络超时时间
        builder.configConnectTimeout(25000);// 25秒

        // 3.使用配置文件初始化FileDownloader
        FileDownloadConfiguration configuration = builder.build();
        // FileDownloader is set up only in the main-process branch of onCreate, and
        // releaseFileDownloader is its counterpart.
        FileDownloader.init(configuration);
    }

    private void releaseFileDownloader() {
        // 释放FileDownloader，如果不想使用FileDownloader就调用。
        FileDownloader.release();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes; on a real device the process is
        // killed without this call, so the downloader is released here only in the emulator.
        super.onTerminate();
        releaseFileDownloader();
    }

    /**
     * Returns true only when a running process has this pid and is named exactly the package name,
     * which is the default main process; any other process, or a pid missing from the list, gives
     * false.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
