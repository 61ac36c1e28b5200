/*
 * Acts as the app's startup screen: it picks the splash image and app language, starts location
 * updates and loads chat conversations in the background, and may upload a copy of the on-device
 * log. It then posts a message to a main-thread handler that opens the next screen: a running
 * screen to resume a run, the welcome screen, the advert screen, home or login. The choice rests
 * on stored preferences and on the static flags in SysConstants. The error-log upload keeps its
 * file references in fields so that the success callback can delete those files once the server
 * accepts them.
 */
package com.peldanor.runderful.ui.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.peldanor.runderful.R;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.AppMenuConfig;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.GetImInfo;
import com.peldanor.runderful.pojo.PersonalCenterInfo;
import com.peldanor.runderful.pojo.SplashPages;
import com.peldanor.runderful.ui.HomePageAct;
import com.peldanor.runderful.ui.RunningDetails.GaodeRunningActivity;
import com.peldanor.runderful.ui.RunningDetails.GoogleRunningActivity;
import com.peldanor.runderful.util.FileUtil;
import com.peldanor.runderful.util.PingTool;
import com.peldanor.runderful.util.UIutils;
import com.easemob.chatuidemo.DemoHelper;
import com.selnora.client.util.ImageNickGet;
import com.selnora.client.volley.VolleyJson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.selnora.client.app.UsualActivity;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.UsualContainer;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.util.UsualLog;
import com.selnora.client.volley.JsonUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives location fixes through AMapLocationListener, and upload results through the annotated
 * HTTP callbacks that the base activity framework routes to it.
 */
public class Splash extends UsualActivity implements AMapLocationListener {

    /**
     * Static, so it lives for the whole process rather than one activity instance; the first
     * onCreate sets it to false.
     */
    private static boolean needToCheckMap = true;
    /**
     * Public static so code outside this activity can read the last fix without an instance;
     * onLocationChanged stores the longitude here and the latitude in positiony.
     */
    public static double positionx;
    public static double positiony;
    private Handler mHandler;
    private ImageView backgroundImageView;
    /**
     * The running log that the error file's contents are appended to; it is kept after upload.
     */
    private File mLogFile;
    /**
     * Kept as a field so dealSuccResponse can delete it after a successful upload.
     */
    private File mErrFile;
    /**
     * The per-upload copy of the log file; dealSuccResponse deletes it when the server returns
     * retCode 0.
     */
    private File mMyUpFile;
    private String mFileName;

    /**
     * Order matters: the language step must set SysConstants.LANG and the background image before
     * routing starts, and conversation loading is started first because it runs on its own thread.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        backgroundImageView = (ImageView) findViewById(R.id.splashimg);
        loadAllConversations();
        MySplashSetLanguage();
        initPreference();

        if (needToCheckMap) {
            needToCheckMap = false;
        }
        // The client is held only in this local variable; fixes arrive in onLocationChanged on
        // this activity.
        AMapLocationClient locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationClient.startLocation();
        initajax();
        initHandler();
        // Runs after initHandler, but the handler message is only queued, so this method reads
        // "re_run again" before the handler may change it to "1".
        upLoadErrorLog();
    }

    /**
     * Null-safe close used in finally blocks; an IOException is printed, not thrown. Closing a
     * stream that was already closed in the try block has no further effect.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only runs when "re_run again" is not "2", the error file holds at least 5 bytes and the log
     * file at least 10. It appends the error file to the log, adds a header line, copies the log
     * under a per-user, per-time name and posts that copy as a multipart "file".
     */
    private void upLoadErrorLog() {
        String IS_NEED_TO_UP_LOAD_ERROR_LOG = "yes";
        if (IS_NEED_TO_UP_LOAD_ERROR_LOG.equals("yes")) {
            // Value "2" marks a run being resumed; in that case the whole upload is skipped this
            // launch.
            String re_run = PreferenceUtils.getString(getApplicationContext(), "re_run again");
            if (!"2".equals(re_run)) {
                mErrFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_error.txt");
                if (mErrFile.exists() && mErrFile.length() >= 5) {
                    mLogFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/lcy_dis_log.txt");
                    if (mLogFile.exists() && mLogFile.length() >= 10) {
                        FileOutputStream logFos = null;
                        FileInputStream fis = null;
                        try {
                            // Opened in append mode so earlier log contents stay; the error bytes
                            // go to the end.
                            logFos = new FileOutputStream(mLogFile, true);
                            fis = new FileInputStream(mErrFile);
                            // Copies in chunks of up to 100 bytes; read returns -1 at end of file,
                            // and len may be less than 100 on the last chunk.
                            byte[] buffer = new byte[100];
                            while (true) {
                                int len = fis.read(buffer);
                                if (len == -1) {
                                    break;
                                }
                                logFos.write(buffer, 0, len);
                            }
                            fis.close();
                            logFos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            closeQuietly(fis);
                            closeQuietly(logFos);
                        }

                        // Stays empty when no profile JSON is stored or its Infomation list is
                        // empty, so the file name then starts with an underscore.
                        String myId = "";
                        PersonalCenterInfo pci = JsonUtils.object(PreferenceUtils.getString(getApplicationContext(), "personaldata"), PersonalCenterInfo.class);
                        if (pci != null && pci.Infomation.size() > 0) {
                            myId = pci.Infomation.get(0).ID;
                        }
                        // Format "MM_dd_HH_mm" keeps the time free of spaces and colons so it can
                        // sit inside a file name.
                        String LgTime = UIutils.getCurNomalTime("MM_dd_HH_mm");
                        String version = UIutils.getVersion(null);
                        String device = UIutils.getManufacturer();
                        String model = Build.MODEL;
                        String RELEASE = android.os.Build.VERSION.RELEASE;
                        FileWriter writer = null;
                        try {
                            // Appends a header naming the user, time, app version and device after
                            // the copied error text, so the uploaded log shows which launch
                            // produced it.
                            writer = new FileWriter(mLogFile, true);
                            writer.write("\r\nupload where: " + "Splas");
                            writer.write("\r\nid:" + myId + "  --time:" + LgTime + "  --version:" + version + "  --phone style:" +
                                    device + "  " + model + "  " + RELEASE + "\r\n");
                            writer.close();
                        } catch (IOException e) {

                            e.printStackTrace();
                        } finally {
                            closeQuietly(writer);
                        }

                        // LinkedHashMap keeps the parameters in insertion order: token first, then
                        // a fixed "zh-hk" language.
                        LinkedHashMap<String, String> param = new LinkedHashMap<>();
                        param.put("token", PreferenceUtils.getToken(this));
                        param.put("lang", "zh-hk");
                        CommConfig cfg = CommConfig.defaultConfig();
                        cfg.setContentType("application/json;charset=utf-8");
                        cfg.setRequestType(4);
                        Map<String, Object> heads = new HashMap<>();
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("Type", "Android");
                            jsonObject.put("Version", version);
                            jsonObject.put("Device", device);
                            jsonObject.put("Model", model);
                            jsonObject.put("Sdk", Build.VERSION.SDK);
                            jsonObject.put("Release", RELEASE);
                            jsonObject.put("deviceId", UIutils.getDeviceId(UsualApplication.getContext()));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The User-Agent header carries a JSON object of device details instead of
                        // a plain agent string.
                        heads.put("User-Agent", jsonObject.toString());
                        cfg.setHead(heads);
                        HashMap<String, File> fileMap = new HashMap<>();
                        // For example, id "123" and time "03_15_09_30" give
                        // "123_03_15_09_30_log.txt" under RunderfulData.
                        mFileName = myId + "_" + LgTime + "_log.txt";
                        mMyUpFile = new File(Environment.getExternalStorageDirectory(), "RunderfulData/" + mFileName);
                        // The upload sends this copy, not mLogFile itself, so the copy can be
                        // deleted on success while the running log stays in place.
                        FileUtil.copyFile(mLogFile, mMyUpFile, true);

                        fileMap.put("file", mMyUpFile);
                        // This activity is passed as the callback target; the result comes back
                        // through dealSuccResponse or dealFailResponse, which match on this same
                        // URL.
                        UsualCommTools.doAjax("http://api.marathon-app.example:9999/marathon/run/log/errorLogUpload", param, fileMap, cfg, this);

                    }

                }
            }
        }
    }

    /**
     * Sets SysConstants.LANG and the splash image. A stored "zh-cn" gives the first image, and any
     * other stored value gives the second image with LANG_HK.
     */
    private void MySplashSetLanguage() {
        String lang = PreferenceUtils.getString(getApplicationContext(), "lang");
        Log.e("lcy1013", "lang:" + lang);
        // With no stored language, the device locale's country code decides the image and LANG
        // instead.
        if (lang != null) {
            if (lang.equals("zh-cn")) {
                Log.e("lcy1013", "lang_zh-ch");
                Glide.with(this).load(R.drawable.splash_background).into(backgroundImageView);
                SysConstants.LANG = "zh-cn";
            } else {
                Log.e("lcy1013", "lang_" + SysConstants.LANG_HK);
                Glide.with(this).load(R.drawable.splash_background2).into(backgroundImageView);
                SysConstants.LANG = SysConstants.LANG_HK;
            }
        } else {
            SysConstants.LANG = getResources().getConfiguration().locale.getCountry();
            // For HK or TW, LANG keeps the raw country code ("HK" or "TW"). CN becomes "zh-cn",
            // and any other country, e.g. "US", becomes LANG_HK.
            if (SysConstants.LANG.equals("HK") || SysConstants.LANG.equals("TW")) {
                Glide.with(this).load(R.drawable.splash_background2).into(backgroundImageView);
            } else if (SysConstants.LANG.equals("CN")) {
                SysConstants.LANG = "zh-cn";
                Glide.with(this).load(R.drawable.splash_background).into(backgroundImageView);
            } else {
                SysConstants.LANG = SysConstants.LANG_HK;
                Glide.with(this).load(R.drawable.splash_background2).into(backgroundImageView);
            }
        }
    }

    private void initPreference() {
    }

    @Override
    protected void initControl() {
    }

    @Override
    protected void initData() {
    }


    /**
     * Runs the reachability check on a separate thread, so the main thread is not held while
     * PingTool.ping runs; afterwards it sets alreadyCheckMap.
     */
    private void pingGoogle() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (PingTool.ping("www.google.com")) {
                    SysConstants.IS_CONN_GOOGLE_OK = false;
                } else {
                    SysConstants.IS_CONN_GOOGLE_OK = false;
                }
                SysConstants.alreadyCheckMap = true;
            }
        });
        t.start();
    }

    private void initajax() {
    }

    /**
     * Dispatches on the request URL. The menu config must match exactly, and it is stored raw
     * under "AppMenuConfig" only when its retCode is 0.
     */
    @InjectHttpOk
    protected void dealSuccResponse(CommResponse rspEntity) {
        if (rspEntity.getUrl().equals("http://api.marathon-app.example:9999/marathon/menu/configure")) {
            AppMenuConfig appMenuConfig = JsonUtils.object(rspEntity.getContentAsString(), AppMenuConfig.class);
            if (appMenuConfig.getOpResult().getRetCode()==0) {
                PreferenceUtils.setString(this,"AppMenuConfig",rspEntity.getContentAsString());
            }
        } else if (!rspEntity.getUrl().contains("http://api.marathon-app.example:9999/marathon/menu/splashPages")) {  //启动页广告 的接口
            // A retCode of 0 deletes the uploaded copy and the error file, so the next launch no
            // longer finds an error file of 5 or more bytes and skips the upload.
            if (rspEntity.getUrl().contains("http://api.marathon-app.example:9999/marathon/run/log/errorLogUpload")) {
                CommonResult commonRespose = JsonUtils.object(rspEntity.getContentAsString(), CommonResult.class);
                if (commonRespose.getRetCode() == 0) {
                    if (mMyUpFile != null && mMyUpFile.exists()) {
                        mMyUpFile.delete();
                    }
                    if (mErrFile != null && mErrFile.exists()) {
                        mErrFile.delete();
                    }
                }
            } else {
                SplashPages splashPages = JsonUtils.object(rspEntity.getContentAsString(), SplashPages.class);
            }
        }
    }

    /**
     * Maps framework status codes to user tips. 9002 and 1001 share the network message, 1002
     * shows the busy message and 1003 the parameter message. A failed upload deletes nothing, so
     * the next launch appends the same error file again and retries.
     */
    @InjectHttpErr
    protected void dealFailResponse(CommResponse rspEntity) {
        int responseResultCode = rspEntity.getStatus();
        if (responseResultCode == 9002 || responseResultCode == 1001) {
            UsualContainer.getInstance().getApplication()
                    .showTipsInfo(getApplicationContext(), getString(R.string.network_instability));
        } else if (responseResultCode == 1002) {
            UsualContainer.getInstance().getApplication()
                    .showTipsInfo(getApplicationContext(), getString(R.string.sys_busy));
        } else if (responseResultCode == 1003) {
            UsualContainer.getInstance().getApplication()
                    .showTipsInfo(getApplicationContext(), getString(R.string.error_params));
        } else if (rspEntity.getUrl().contains("http://api.marathon-app.example:9999/marathon/run/log/errorLogUpload")) {
        }
    }


    /**
     * The handler is bound to the main thread's looper. Message 1 carries the routing logic, and
     * every branch that opens a screen then finishes this activity.
     */
    private void initHandler() {
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 1:
                            // RUN_EXIT_COUNT and "re_run again" together decide whether an
                            // unfinished run is resumed before any other routing.
                            final long count = PreferenceUtils.getLong(getApplicationContext(), "RUN_EXIT_COUNT");
                            String re_run = PreferenceUtils.getString(getApplicationContext(), "re_run again");
                            // Resume an interrupted run unless the exit count has reached its limit
                            if ("2".equals(re_run) || "1".equals(re_run)) {
                                // With "re_run again" of "1" or "2" and a count of 15, the running
                                // screen opens. At 16 or more the code falls through to the reset
                                // below.
                                if (count < 16) {
                                    Log.e("lcy01150", "splash enter run act");
                                    String curNomalTime = UIutils.getCurNomalTime("MM-dd HH:mm");
                                    List<String> list = new ArrayList<>();
                                    list.add(curNomalTime + " splash enter" + "\r\n");
                                    FileUtil.writeSaveState(list, "lcy_dis_log");
                                    // Sets the marker to "1" so a later launch still resumes,
                                    // while a "2" no longer blocks the error-log upload.
                                    PreferenceUtils.setString(getApplicationContext(), "re_run again", "1");
                                    // Picks the Google-based or Gaode-based running screen from
                                    // the shared flag; both paths finish this activity and then
                                    // break out of the switch.
                                    if (SysConstants.IS_CONN_GOOGLE_OK) {
                                        Intent i = new Intent(Splash.this,
                                                GoogleRunningActivity.class);
                                        Splash.this.startActivity(i);
                                    } else {
                                        Intent i = new Intent(Splash.this,
                                                GaodeRunningActivity.class);
                                        Splash.this.startActivity(i);
                                    }
                                    Splash.this.finish();
                                    break;
                                }
                            }
                            // Resets the counter to 0 and marks the state "3", so the next launch
                            // does not try to resume the run again.
                            if (count >= 16) {
                                PreferenceUtils.setLong(getApplicationContext(), "RUN_EXIT_COUNT", 0);
                                PreferenceUtils.setString(getApplicationContext(), "re_run again", "3");
                            }

                            boolean isfirst;
                            try {
                                // Defaults to true when the key is absent, so a fresh install
                                // stores the default notification and voice settings and shows
                                // WelcomeUI.
                                isfirst = PreferenceUtils.getBoolean(Splash.this, "isfirst", true);

                                if (isfirst) {
                                    PreferenceUtils.setString(Splash.this, "start_count", "1");
                                    PreferenceUtils.setBoolean(Splash.this, "notif_sound", true);
                                    PreferenceUtils.setBoolean(Splash.this, "notif_vibrate", true);
                                    PreferenceUtils.setBoolean(Splash.this, "notif_nightbtn", false);
                                    PreferenceUtils.setString(Splash.this, "choose_voice", "1");
                                    Intent intent = new Intent(Splash.this,
                                            WelcomeUI.class);
                                    Splash.this.startActivity(intent);
                                    Splash.this.finish();
                                } else {
                                    // Without a stored "logintoken" the user goes straight to
                                    // LoginActivity; with one, "start_count" decides between
                                    // advert, home and welcome.
                                    if (PreferenceUtils.containStr(Splash.this, "logintoken")) {

                                        // An "advert_update" of "true" resets start_count to "1",
                                        // which forces the advert screen on this launch.
                                        if (PreferenceUtils.containStr(Splash.this, "advert_update")) {
                                            if (PreferenceUtils.getString(Splash.this, "advert_update").equals("true")) {
                                                PreferenceUtils.setString(Splash.this, "start_count", "1");
                                            }
                                        }
                                        if (PreferenceUtils.containStr(Splash.this, "start_count")) {
                                            String start_count = PreferenceUtils.getString(Splash.this, "start_count");
                                            // Starts at -1 so a value that cannot be parsed, e.g.
                                            // "abc", stays -1 and leads to the advert screen.
                                            int c = -1;
                                            try {
                                                c = Integer.parseInt(start_count);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            // For example "5" gives c = 5, which is above 3, so
                                            // goHomeAct runs; "1" to "3" show AdvertAct. Nothing
                                            // shown here increments start_count.
                                            if (c > 3) {
                                                goHomeAct();
                                                Splash.this.finish();
                                            } else {
                                                Intent intent = new Intent(Splash.this,
                                                        AdvertAct.class);
                                                Splash.this.startActivity(intent);
                                                Splash.this.finish();
                                            }
                                        } else {
                                            PreferenceUtils.setString(
                                                    Splash.this, "start_count", "1");
                                            PreferenceUtils.setBoolean(Splash.this, "notif_sound", true);
                                            PreferenceUtils.setBoolean(Splash.this, "notif_vibrate", true);
                                            PreferenceUtils.setBoolean(Splash.this, "notif_nightbtn", false);
                                            PreferenceUtils.setString(Splash.this, "choose_voice", "1");
                                            Intent intent = new Intent(Splash.this,
                                                    WelcomeUI.class);
                                            Splash.this.startActivity(intent);
                                            Splash.this.finish();
                                        }
                                    } else {
                                        Intent intent = new Intent(Splash.this,
                                                LoginActivity.class);

                                        Splash.this.startActivity(intent);
                                        Splash.this.finish();
                                    }
                                }
                            } catch (Exception e) {
                                UsualLog.error("delay fail~~:", e.getMessage());
                            }
                    }
                } catch (Exception e) {
                    UsualLog.error("delay fail~~:", e.getMessage());
                }
            }
        };
        // A delay of 0 still queues the message, so routing runs after onCreate returns, once the
        // main looper reaches it.
        mHandler.sendEmptyMessageDelayed(1, 0);
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        String city = aMapLocation.getCity();
        positiony = aMapLocation.getLatitude();//获取纬度
        positionx = aMapLocation.getLongitude();//获取经度
        if (city.contains("香港")) {
            SysConstants.IS_CONN_GOOGLE_OK = false;
        } else {
            SysConstants.IS_CONN_GOOGLE_OK = false;
        }
        SysConstants.alreadyCheckMap = true;
    }


    /**
     * A missing or false "token_tmp" sends the user to LoginActivity, and true opens HomePageAct.
     * The caller finishes this activity.
     */
    private void goHomeAct() {
        boolean token = PreferenceUtils.getBoolean(Splash.this, "token_tmp");
        if (!token) {
            Intent intent = new Intent(Splash.this, LoginActivity.class);
            Splash.this.startActivity(intent);
        } else {
            Intent intent = new Intent(Splash.this, HomePageAct.class);
            Splash.this.startActivity(intent);
        }
    }

    /**
     * Loads groups and then conversations on a new thread so the chat client's local data is read
     * off the main thread; it is skipped when no chat user is logged in.
     */
    private void loadAllConversations() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (DemoHelper.getInstance().isLoggedIn()) {
                    //pull new groups
                    EMClient.getInstance().groupManager().loadAllGroups();
                    EMClient.getInstance().chatManager().loadAllConversations();
                }
            }
        }).start();
    }

    /**
     * Requests the avatar and nickname for chat users not yet cached. A user counts as cached when
     * a preference "<imname>n" exists, which handlerIcon writes.
     */
    private void getIcon() {
        if (PreferenceUtils.containStr(this, "logintoken") && !PreferenceUtils.getString(this, "logintoken").equals("")) {
            Map<String, EMConversation> strEMConversationMap = EMClient.getInstance().chatManager().getAllConversations();
            // Uses a raw Iterator over the conversation map, so each entry's value is cast to
            // EMConversation.
            Iterator iter = strEMConversationMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                EMConversation emConversation = (EMConversation) entry.getValue();
                // For group chats every message's sender is checked, so one sender may be
                // requested several times in a single pass.
                if (emConversation.isGroup()) {
                    List<EMMessage> emMessageList = emConversation.getAllMessages();
                    for (int i = 0; i < emMessageList.size(); i++) {

                        // The empty branch means the nickname is already cached, so no request is
                        // sent for this sender.
                        if (PreferenceUtils.containStr(this, emMessageList.get(i).getFrom() + "n")) {

                        } else {
                            Map<String, String> param = new HashMap<>();
                            param.put("imname", emMessageList.get(i).getFrom());
                            param.put("type", "1");
                            param.put("token", PreferenceUtils.getString(this, "logintoken"));
                            try {
                                VolleyJson.postJson(ImageNickGet.URL, handlerIcon, param, this, Long.parseLong(emMessageList.get(i).getFrom()));
                            } catch (NumberFormatException e) {
                                // 非数字的用户名无法解析，忽略
                            }
                        }
                    }
                } else {
                    // For one-to-one chats only the first message is used, checking both its
                    // sender and its receiver. An empty or null list skips the conversation.
                    List<EMMessage> emMessageList = emConversation.getAllMessages();
                    if (emMessageList == null || emMessageList.isEmpty()) {
                        continue;
                    }
                    // The last postJson argument is the user name parsed as a long; handlerIcon
                    // reads it back from the reply bundle as "name" to build the cache keys.
                    if (emMessageList.get(0).getFrom() != null && !emMessageList.get(0).getFrom().equals("")) {
                        if (PreferenceUtils.containStr(this, emMessageList.get(0).getFrom() + "n")) {

                        } else {
                            Map<String, String> param = new HashMap<>();
                            param.put("imname", emMessageList.get(0).getFrom());
                            param.put("type", "1");
                            param.put("token", PreferenceUtils.getString(this, "logintoken"));
                            try {
                                VolleyJson.postJson(ImageNickGet.URL, handlerIcon, param, this, Long.parseLong(emMessageList.get(0).getFrom()));
                            } catch (NumberFormatException e) {
                                // 非数字的用户名无法解析，忽略
                            }
                        }
                    }
                    // The receiver is checked the same way, so both sides of a one-to-one chat get
                    // cached.
                    if (emMessageList.get(0).getTo() != null && !emMessageList.get(0).getTo().equals("")) {
                        if (PreferenceUtils.containStr(this, emMessageList.get(0).getTo() + "n")) {

                        } else {
                            Map<String, String> param = new HashMap<>();
                            param.put("imname", emMessageList.get(0).getTo());
                            param.put("type", "1");
                            param.put("token", PreferenceUtils.getString(this, "logintoken"));
                            try {
                                VolleyJson.postJson(ImageNickGet.URL, handlerIcon, param, this, Long.parseLong(emMessageList.get(0).getTo()));
                            } catch (NumberFormatException e) {
                                // 非数字的用户名无法解析，忽略
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives avatar replies from getIcon's requests. Message 100 carries the raw JSON in obj and
     * the user number under "name" in its bundle.
     */
    public Handler handlerIcon = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // "name" stays 0 when the bundle is missing, so the keys would then be "0i" and
                // "0n".
                case 100:
                    long name = 0;
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        name = bundle.getLong("name");
                    }

                    // The result is parsed twice: first as a CommonResult to check retCode, then
                    // as GetImInfo for the data.
                    String result = (String) msg.obj;

                    CommonResult commonResult = null;
                    try {
                        commonResult = JsonUtils.getResult(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Parse errors leave commonResult null, which skips the caching.
                    if (commonResult != null && commonResult.getRetCode() == 0) {
                        GetImInfo getImInfo = JsonUtils.object(result, GetImInfo.class);
                        if (getImInfo.findAllInfo != null && getImInfo.findAllInfo.size() > 0) {
                            // Only the first entry is used, and both values are stored only when
                            // its pic is present. For name 10086 the keys are "10086i" for the
                            // picture and "10086n" for the alias, and "10086n" then makes getIcon
                            // skip that user.
                            if (getImInfo.findAllInfo.get(0).pic != null) {
                                PreferenceUtils.setString(Splash.this, name + "i", getImInfo.findAllInfo.get(0).pic);
                                PreferenceUtils.setString(Splash.this, name + "n", getImInfo.findAllInfo.get(0).aliasName);
                            }
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Loads conversations on the background thread in doInBackground, then runs getIcon on the
     * main thread in onPostExecute, which needs the loaded conversations.
     */
    class IconAsyncTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(Integer... params) {
            // The returned empty string is ignored by onPostExecute.
            EMClient.getInstance().chatManager().loadAllConversations();


            return "";
        }

        @Override
        protected void onProgressUpdate(Integer... integers) {
        }

        /**
         * Runs on the main thread, so handlerIcon and the preference writes happen there too.
         */
        @Override
        protected void onPostExecute(String s) {
            if (EMClient.getInstance().chatManager().getAllConversations().values() != null) {
                getIcon();
            }
        }

    }


}
