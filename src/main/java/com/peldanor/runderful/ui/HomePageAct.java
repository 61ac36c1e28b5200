package com.peldanor.runderful.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peldanor.runderful.R;
import com.peldanor.runderful.common.AppCacheManager;
import com.peldanor.runderful.conf.SysConstants;
import com.peldanor.runderful.pojo.CommonResult;
import com.peldanor.runderful.pojo.ConditionalSearch;
import com.peldanor.runderful.pojo.ConditionalSearchInfo;
import com.peldanor.runderful.pojo.UpdateVersion;
import com.peldanor.runderful.ui.fragment.fragmentation.BottomBarTab;
import com.peldanor.runderful.ui.fragment.fragmentation.MainFragment;
import com.peldanor.runderful.ui.login.LoginActivity;
import com.peldanor.runderful.ui.login.LoginCash;
import com.peldanor.runderful.util.LogUtil;
import com.peldanor.runderful.util.PingTool;
import com.peldanor.runderful.util.UIutils;
import com.peldanor.runderful.util.realm.RealmTools;
import com.peldanor.runderful.util.realm.bean.CacheRunningDataBean;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.receiver.CallReceiver;
import com.easemob.chatuidemo.ui.ChatActivity;
import com.easemob.easeui.domain.EaseUser;
import com.huawei.android.pushagent.PushManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.selnora.client.app.UsualApplication;
import com.selnora.client.frame.comm.CommConfig;
import com.selnora.client.frame.comm.CommResponse;
import com.selnora.client.frame.comm.UsualCommTools;
import com.selnora.client.frame.inject.annotation.InjectHttpErr;
import com.selnora.client.frame.inject.annotation.InjectHttpOk;
import com.selnora.client.ui.UiService;
import com.selnora.client.util.DownLoadManager;
import com.selnora.client.util.PreferenceUtils;
import com.selnora.client.volley.JsonUtils;
import com.selnora.client.volley.VolleyJson;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePageAct extends SupportActivity {
    public static final int TAB_page1 = 0;
    public static final int TAB_page2 = 1;
    public static final int TAB_page3 = 2;
    public static final int TAB_page4 = 3;
    public static final int TAB_page5 = 4;
    public static int PUSH = 0;
    public static int TanFlag = 0;
    private AlertDialog.Builder conflictBuilder;
    private AlertDialog.Builder accountRemovedBuilder;
    private boolean isConflictDialogShow;
    private boolean isAccountRemovedDialogShow;
    private BroadcastReceiver broadcastReceiver;
    private LocalBroadcastManager broadcastManager;
    private InviteMessgeDao inviteMessgeDao;
    private UserDao userDao;
    public boolean isConflict = false;
    private boolean isCurrentAccountRemoved = false;
    private ImageView main_tab_page1, main_tab_page2, main_tab_page3, main_tab_page4, main_tab_page5;
    private LinearLayout main_tabll1, main_tabll2, main_tabll3, main_tabll4, main_tabll5;
    private TextView main_txt1, main_txt2, main_txt3, main_txt4, main_txt5;
    private int currentTabIndex = 3;
    private BroadcastReceiver mHomeKeyEventReceiver;
    private static CommConfig cfg;
    private static HashMap<String, File> upFiles;
    private UpdateVersion up;
    private RealmTools realmTools;
    private CacheRunningDataBean bean;
    private static LinkedHashMap<String, String> params;
    //未读消息textview
    private TextView unreadLabel;
    public static Context context;
    private String IS_SETTING;
    private long exitTime;
    public static HomePageAct homePageAct;

    private MyEMMessageListener mEMMessageListener = new MyEMMessageListener();
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    String obj = (String) msg.obj;
                    CommonResult cr = null;
                    try {
                        cr = JsonUtils.getResult(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cr != null && cr.getRetCode() == 0) {
                        conditionalSearch = JsonUtils.object(obj, ConditionalSearch.class);
                        List<ConditionalSearchInfo> groupInfo = conditionalSearch.groupInfo;
                        for (int i = 0; i < groupInfo.size(); i++) {
                            if (!TextUtils.isEmpty(IS_SETTING)) {
                                if (IS_SETTING.equals(groupInfo.get(i).aliasName)) {
                                    new Random().nextInt(9999);
                                }
                            }
                        }
                    }
                    break;
            }
        }
    };
    ConditionalSearch conditionalSearch;

    public static HomePageAct newInstance() {
        homePageAct = new HomePageAct();
        return homePageAct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UiService.getInstance().addActivity(this);
        getGPS();
        PreferenceUtils.setBoolean(this, "token_tmp", true);

        try {
            String chat_name, status, groupstatus, chat_pwd, invitationCode, money, id;
            chat_name = getIntent().getStringExtra("chat_name");
            getIntent().getStringExtra("username");
            status = getIntent().getStringExtra("status");
            groupstatus = getIntent().getStringExtra("groupstatus");
            invitationCode = getIntent().getStringExtra("code");
            id = getIntent().getStringExtra("id");
            chat_pwd = getIntent().getStringExtra("chat_pwd");
            getIntent().getStringExtra("imgroupId");
            String str = getIntent().getStringExtra("zhuce");

            if ("zhuce".equals(str)) {
                if ("1".equals(status)) {
                    if ("2".equals(groupstatus)) {
                        money = getIntent().getStringExtra("money");
                        setCashDialog(money, invitationCode);
                    } else if ("1".equals(groupstatus)) {
                        setRunDialog(id, chat_pwd, chat_name);

                    }
                }
            } else {
                if ("0".equals(status)) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //初始化全局上下文
        context = HomePageAct.this;
        setContentView(R.layout.fragment_activity_main);
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_container, MainFragment.newInstance());
        }

        //环信登录
        if (!DemoHelper.getInstance().isLoggedIn()) {
            UIutils.loginHX(HomePageAct.this);
        }

        //注册一个监听连接状态的listener
        EMClient.getInstance().addConnectionListener(mEMMessageListener);
        EMClient.getInstance().chatManager().addMessageListener(mEMMessageListener);
        EMClient.getInstance().chatManager().addConversationListener(mEMMessageListener);

        //同步联系人
        DemoHelper.getInstance().asyncFetchContactsFromServer(null);
        if (!PreferenceUtils.getBoolean(HomePageAct.this, "skipflag")) {
        }
        //初始化组件
        initView();
        initdata();
        //初始化注册广播
        initRegister();
        //检查版本更新
        DownLoadManager.updateAppVersion(HomePageAct.this);
        PUSH = 1;
        DownLoadManager.checkAdvert();
        String imuser = PreferenceUtils.getString(context, "imuser");
        if (UIutils.getManufacturer().equals("HUAWEI")) {
            PushManager.requestToken(this);
            Map<String, String> map = new HashMap<String, String>();
            map.put("userid", imuser);
            PushManager.setTags(context, map);
            PushManager.enableReceiveNormalMsg(this, true);
        } else {
            MiPushClient.setUserAccount(context, imuser, imuser);
        }
        PreferenceUtils.setString(getApplicationContext(), "ProtectExitFlag", "no");
    }


    /***清除所有的application缓存*/
    private void ClearAllCache() {
        AppCacheManager.clearAllCache(this);
    }

    private void loginchat() {
        String chat_name, chat_pwd;
        chat_name = getIntent().getStringExtra("chat_name");
        if (null != chat_name) {
            if (!PreferenceUtils.getBoolean(HomePageAct.this, "skipflag")) {
                chat_pwd = getIntent().getStringExtra("chat_pwd");
                //环信登陆
                EMClient.getInstance().login(chat_name, chat_pwd, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        DemoHelper.getInstance().setCurrentUserName(getIntent().getStringExtra("chat_name"));
                        //登陆成功后注册监听
                        DemoHelper.getInstance().registerGroupAndContactListener();
                        EMClient.getInstance().groupManager().loadAllGroups();
                        EMClient.getInstance().chatManager().loadAllConversations();
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }

                    @Override
                    public void onError(int code, String message) {
                        LogUtil.e("环信登陆失败", code + " " + message);
                    }

                });
            }
        }
    }

    //注册广播
    private void initRegister() {
        //home键广播
        mHomeKeyEventReceiver = new BroadcastReceiver() {
            String SYSTEM_REASON = "reason";
            String SYSTEM_HOME_KEY = "homekey";
            String SYSTEM_HOME_KEY_LONG = "recentapps";

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra(SYSTEM_REASON);
                    if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                        if (!SysConstants.isNewRunning) {
                            StartToRunFragment.fromDesktop = true;
                        }
                    } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                        //表示长按home键,显示最近使用的程序列表
                    }

                }
            }
        };
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UiService.getInstance().addActivity(this);
        String jump = getIntent().getStringExtra("jump");
        if (jump != null) {
            Toast.makeText(getApplicationContext(), "yeah!!!", Toast.LENGTH_SHORT).show();
        }
    }

    private void pingGoogle() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SysConstants.IS_CONN_GOOGLE_OK = PingTool.ping("www.google.com");
                SysConstants.alreadyCheckMap = true;
            }
        }).start();
    }

    private void initdata() {
    }

    //获取当前用户所在的群组信息
    private void GetGroupInfo() {
        String token, lang;
        lang = SysConstants.LANG;
        if (!PreferenceUtils.getToken(this).equals("")) {
            token = PreferenceUtils.getToken(this);
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("token", token);
            params.put("lang", lang);
            CommConfig cfg = CommConfig.defaultConfig();
            cfg.setContentType("application/json;charset=utf-8");
            cfg.setRequestType(0);
            cfg.setKey(1);
            UsualCommTools.doAjax("http://app.sample.example:9999/marathon/im/getGroupInfo", params, cfg, this);
        }
    }

    /**
     * 上传本地缓存的跑步数据
     */
    private void uploadRunningData() {
        realmTools = new RealmTools(UsualApplication.mContext, "runningdata");
        bean = realmTools.queryRunningDataFirst();
        if (bean != null) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("username", bean.getUsername());
            params.put("totalKils", bean.getTotalKils());
            params.put("timeconsum", bean.getTimeconsum());
            params.put("pace", bean.getPace());
            params.put("stepRate", bean.getStepcount()); //步频
            params.put("paceKildSerial", bean.getPaceKildSerial());
            params.put("timeSerial", bean.getTimeSerial());
            params.put("stepcount", bean.getStepcount());//步数
            params.put("speed", bean.getSpeed());
            params.put("consumption", bean.getConsumption());
            params.put("androidOrIos", bean.getAndroidOrIos());
            params.put("type", bean.getType());
            params.put("id", bean.getId());
            params.put("token", bean.getToken());
            params.put("lang", bean.getLang());
            params.put("mapType", bean.getMapType());
            if (!TextUtils.isEmpty(bean.getRate())) {
                params.put("preventsuddendeath", bean.getRate());
            }
            File file = new File(bean.getFile());
            upFiles = new HashMap<String, File>();
            upFiles.put("file", file);
            cfg = CommConfig.defaultConfig();
            cfg.setContentType("application/json;charset=utf-8");
            cfg.setRequestType(4);
            cfg.setKey(1);
            UsualCommTools.doAjax("http://app.sample.example:9999/marathon/run/log/addWithCoordinate", params, upFiles, cfg, this);
        }
    }

    private Object getFieldValueByName(String fieldName, Object o) {
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase(); //将属性的首字符大写,方便构造get,set方法
            String getter = "get" + firstLetter + fieldName.substring(1);  //获取get方法
            Method method = o.getClass().getMethod(getter);  //执行get方法返回一个Object
            Object value = method.invoke(o);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 请求错误响应（上传跑步数据）
     */
    @InjectHttpErr
    protected void dealFailResponse(CommResponse response) {

        String soapMsg = response.getContentAsString();
        CommonResult result = JsonUtils.object(soapMsg, CommonResult.class);
        if (response.getUrl().equals("http://app.sample.example:9999/marathon/run/log/addWithCoordinate")) {

            realmTools.closeRealm();
        }
    }

    /**
     * 异步请求返回（上传跑步数据和错误日志）
     */
    @InjectHttpOk
    protected void dealSuccResponse(CommResponse response) {
        String soapMsg = response.getContentAsString();
        CommonResult cr = JsonUtils.object(soapMsg, CommonResult.class);
        if (cr.getRetCode() == 0) {

        }
        if (response.getUrl().equals("http://app.sample.example:9999/marathon/run/log/addWithCoordinate")) {
            CommonResult cr2 = JsonUtils.object(soapMsg, CommonResult.class);
            if (cr2.getRetCode() == 0) {
                realmTools.deleteRunningData(bean.getFile());
                realmTools.closeRealm();
                uploadRunningData();
            }
        } else if (response.getUrl().equals("http://app.sample.example:9999/marathon/run/log/errorLogUpload")) {
            File file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/other_error.txt");
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 取消动态注册的receiver
     */
    private void unregisterBroadcastReceiver() {
        if (broadcastManager != null&&broadcastReceiver!=null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
        if (mHomeKeyEventReceiver != null&&mHomeKeyEventReceiver != null) {
            unregisterReceiver(mHomeKeyEventReceiver);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!PreferenceUtils.getBoolean(getApplicationContext(), "skipflag")) {
            if (intent.getBooleanExtra("conflict", false) && !isConflictDialogShow) {
                PreferenceUtils.setBoolean(HomePageAct.this, "skipflag", true);
                showConflictDialog();
            } else if (intent.getBooleanExtra("account_removed", false) && !isAccountRemovedDialogShow) {
                showAccountRemovedDialog();
                PreferenceUtils.setBoolean(HomePageAct.this, "skipflag", true);
            }
        }
    }

    /*
    环信服务器冲突处理
    1.显示异地登陆的alert
    2.清理任务栈，跳转至登陆页
    3.清除token及推送账号
     */

    private void showConflictDialog() {
        isConflictDialogShow = true;
        String st = getResources().getString(R.string.Logoff_notification);
        if (!HomePageAct.this.isFinishing()) {
            try {
                if (conflictBuilder == null)
                    conflictBuilder = new AlertDialog.Builder(HomePageAct.this);
                conflictBuilder.setTitle(st);
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                conflictBuilder = null;
                                UiService.getInstance().exit();
                                HomePageAct.this.finish();
                                //置空token
                                SysConstants.TOKEN = "";
                                PreferenceUtils.remove(context, "logintoken");
                                UsualApplication.appToken = "";
                                String imuser = PreferenceUtils.getString(context, "imuser");
                                MiPushClient.unsetUserAccount(context, imuser, imuser);
                                //推送标签删除
                                List<String> tags = new ArrayList<String>();
                                tags.add("userid");
                                PushManager.deleteTags(context, tags);

                                startActivity(new Intent(HomePageAct.this, LoginActivity.class));
                            }
                        });
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
            }

        }

    }

    /**
     * 账号被毁弹出
     */

    private void showAccountRemovedDialog() {
        isAccountRemovedDialogShow = true;
        String st5 = getResources().getString(R.string.Remove_the_notification);
        if (!HomePageAct.this.isFinishing()) {
            try {
                if (accountRemovedBuilder == null)
                    accountRemovedBuilder = new AlertDialog.Builder(HomePageAct.this);
                accountRemovedBuilder.setTitle(st5);
                accountRemovedBuilder.setMessage(R.string.em_user_remove);
                accountRemovedBuilder.setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                accountRemovedBuilder = null;
                                HomePageAct.this.finish();
                                startActivity(new Intent(HomePageAct.this, LoginActivity.class));
                            }
                        });
                accountRemovedBuilder.setCancelable(false);
                accountRemovedBuilder.create().show();
                isCurrentAccountRemoved = true;
            } catch (Exception e) {
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post("conversation");
        if (!isConflict && !isCurrentAccountRemoved) {
            updateUnreadLabel();
        }
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.pushActivity(HomePageAct.this);
    }

    @Override
    protected void onStop() {
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.popActivity(HomePageAct.this);
        StartToRunFragment.isLoc = false;
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLocationClient.stopLocation();
        mLocationClient.onDestroy();
        if (conflictBuilder != null) {
            conflictBuilder.create().dismiss();
            conflictBuilder = null;
        }
        unregisterBroadcastReceiver();
        CallReceiver callReceiver = DemoHelper.getInstance().getCallReceiver();
        if (callReceiver != null) {
            try {
                unregisterReceiver(callReceiver);
            } catch (Exception e) {
            }
        }

        UiService.getInstance().removeActivity(this);
        initSetting();
        uploadErrorInfo();
        EMClient.getInstance().removeConnectionListener(mEMMessageListener);
        EMClient.getInstance().chatManager().removeMessageListener(mEMMessageListener);
        EMClient.getInstance().chatManager().removeConversationListener(mEMMessageListener);
    }

    /**
     * 上传错误信息（app出现异常）
     */
    private void uploadErrorInfo() {
        File file = new File(Environment.getExternalStorageDirectory(), "RunderfulData/other_error.txt");
        if (file.exists() && file.length() >= 5) {
            LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
            params.put("token", PreferenceUtils.getToken(UsualApplication.getInstance()));
            params.put("lang", "zh-hk");
            CommConfig cfg = CommConfig.defaultConfig();
            cfg.setContentType("application/json;charset=utf-8");
            cfg.setRequestType(4);
            HashMap<String, Object> headers = new HashMap<String, Object>();
            JSONObject jSONObject = new JSONObject();
            String versionName = UIutils.getVersion(null);
            String manufacturerName = UIutils.getManufacturer();
            String deviceModel = android.os.Build.MODEL;
            String deviceVersion = android.os.Build.VERSION.RELEASE;
            try {
                jSONObject.put("Type", "Android");
                jSONObject.put("Version", versionName);
                jSONObject.put("Device", manufacturerName);
                jSONObject.put("Model", deviceModel);
                jSONObject.put("Sdk", android.os.Build.VERSION.SDK);
                jSONObject.put("Release", deviceVersion);
                jSONObject.put("deviceId", UIutils.getDeviceId(UsualApplication.getContext()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            headers.put("User-Agent", jSONObject.toString());
            cfg.setHead(headers);
            HashMap<String, File> upFiles = new HashMap<String, File>();
            upFiles.put("file", file);
            UsualCommTools.doAjax("http://app.sample.example:9999/marathon/run/log/errorLogUpload", params, upFiles, cfg, this);
        }
    }

    private void initView() {
    }

    private void initSetting() {
        Map<String, String> parm = new HashMap<String, String>();
        parm.put("token", PreferenceUtils.getToken(this));
        parm.put("lang", SysConstants.LANG);
        parm.put("name", IS_SETTING);
        parm.put("pageNo", "1");
        VolleyJson.postJson("http://app.sample.example:9999/marathon/im/SearchWhere", mHandler, parm, this);
    }

    @Override
    public void onBackPressed() {
        if (!SysConstants.isNewRunning) {
            StartToRunFragment.fromDesktop = true;
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        } else if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.press_login_out), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            StartToRunFragment.fromDesktop = true;
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
        }
    }

    /**
     * 注册群组和联系人监听
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_contact_changed");
        intentFilter.addAction("action_group_changed");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 消息界面刷新
                updateUnreadLabel();
                EventBus.getDefault().post("conversation");
                EventBus.getDefault().post("conversation");
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * update unread message count
     */
    public void updateUnreadLabel() {
        if (BottomBarTab.tv != null) {
            int count = 0;
            if (!PreferenceUtils.getBoolean(HomePageAct.this, "skipflag")) {
                count = getUnreadMsgCountTotal();
            }
            if (count > 0) {
                BottomBarTab.tv.setText(String.valueOf(count));
                BottomBarTab.tv.setVisibility(View.VISIBLE);
            } else {
                BottomBarTab.tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * get unread message count
     *
     * @return
     */
    public int getUnreadMsgCountTotal() {
        int unreadMsgCountTotal = 0;
        int chatroomUnreadMsgCount = 0;
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                chatroomUnreadMsgCount = chatroomUnreadMsgCount + conversation.getUnreadMsgCount();
            }

            List<EMMessage> list = conversation.getAllMessages();
            for (int j = 0; j < list.size(); j++) {
                EMMessage message = list.get(j);
                if (message.isUnread()) {
                    String action = "";
                    try {
                        action = message.getStringAttribute("action");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //进群消息不计入未读数
                    if (!"join_group".equals(action)) {
                        unreadMsgCountTotal++;
                    }
                }
            }
        }
        if (inviteMessgeDao != null)
            unreadMsgCountTotal += inviteMessgeDao.getUnreadMessagesCount();
        return unreadMsgCountTotal;
    }

    /**
     * update the total unread count
     */
    public void updateUnreadAddressLable() {
        runOnUiThread(new Runnable() {
            public void run() {
                int count = getUnreadAddressCountTotal();
            }
        });
    }

    /**
     * get unread message count
     *
     * @return
     */
    public int getUnreadAddressCountTotal() {
        int unreadAddressCountTotal = 0;
        unreadAddressCountTotal = inviteMessgeDao.getUnreadMessagesCount();
        return unreadAddressCountTotal;
    }

    //接收新消息
    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                updateUnreadLabel();
                EventBus.getDefault().post("conversation");
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * save and notify invitation message
     *
     * @param msg
     */
    private void notifyNewIviteMessage(InviteMessage msg) {
        saveInviteMsg(msg);
        DemoHelper.getInstance().getNotifier().viberateAndPlayTone(null);
        updateUnreadAddressLable();
        EventBus.getDefault().post("conversation");
    }

    /**
     * save invitation message
     *
     * @param msg
     */

    private void saveInviteMsg(InviteMessage msg) {
        // save invitation message
        inviteMessgeDao.saveMessage(msg);
        // increase the unread message count
        inviteMessgeDao.saveUnreadMessageCount(1);
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        // 设置横向动画
        return new DefaultHorizontalAnimator();
    }

    private void setCashDialog(String money, String code) {
        LoginCash loginCash = new LoginCash(HomePageAct.this, money, code);
        loginCash.ShowDialog(HomePageAct.this);
    }

    private void setRunDialog(String groupId, String message, String groupName) {
        LoginRun loginCash = new LoginRun(HomePageAct.this, groupId, message, groupName);
        loginCash.ShowDialog(HomePageAct.this);
    }



    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    double locationType = amapLocation.getLocationType();
                    double longitude = amapLocation.getLongitude();//获取经度

                    double latitude = amapLocation.getLatitude();//获取纬度
                    Log.e("Amap==经度：纬度", "locationType:" + locationType + ",latitude:" + latitude);
                    PreferenceUtils.setString(HomePageAct.this, "longitude", String.valueOf(longitude));
                    PreferenceUtils.setString(HomePageAct.this, "latitude", String.valueOf(latitude));
                } else {
                    //定位失败:
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    private void getGPS() {
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为低功耗模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        mLocationOption.setOnceLocation(true);//单次
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();
    }
    class MyEMMessageListener implements EMMessageListener,EMConversationListener,EMConnectionListener,EMContactListener {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                LogUtil.e("环信。。。onMessageReceived "+message.toString());
                //admin发来的replyremain_消息不通知
                if(!"admin".equals(message.getUserName())||!message.getBody().toString().contains("replyremain_")){
                    DemoHelper.getInstance().getNotifier().onNewMsg(message);
                }
                refreshUIWithMessage();
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {

        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {

        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {

        }

        @Override
        public void onConnected() {
            LogUtil.e("环信链接成功。。。");
        }

        @Override
        public void onDisconnected(int errorCode) {
            LogUtil.e("环信断开链接。。。");
        }

        @Override
        public void onCoversationUpdate() {
            LogUtil.e("环信。。。onCoversationUpdate");
            refreshUIWithMessage();
        }

        @Override
        public void onContactAdded(String username) {
            LogUtil.e("环信。。。onContactAdded "+username);
            //增加了联系人时回调此方法
            Map<String, EaseUser> localUsers = DemoHelper.getInstance().getContactList();
            Map<String, EaseUser> toAddUsers = new HashMap<String, EaseUser>();
            EaseUser user = new EaseUser(username);
            if (!localUsers.containsKey(username)) {
                userDao.saveContact(user);
            }
            toAddUsers.put(username, user);
            localUsers.putAll(toAddUsers);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));

            EventBus.getDefault().post("conversation");
        }

        @Override
        public void onContactDeleted(final String username) {
            LogUtil.e("环信。。。onContactDeleted "+username);
            //被删除时回调此方法
            Map<String, EaseUser> localUsers = DemoHelper.getInstance().getContactList();
            localUsers.remove(username);
            userDao.deleteContact(username);
            inviteMessgeDao.deleteMessage(username);
            // 删除和某个user的会话
            boolean deleteMessages = false;
            EMClient.getInstance().chatManager().deleteConversation(username, deleteMessages);
            broadcastManager.sendBroadcast(new Intent("action_contact_changed"));
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String st10 = getResources().getString(R.string.have_you_removed);
                    if (ChatActivity.activityInstance != null && username.equals(ChatActivity.activityInstance.getToChatUsername())) {
                        Toast.makeText(HomePageAct.this, ChatActivity.activityInstance.getToChatUsername() + st10, Toast.LENGTH_SHORT).show();
                        ChatActivity.activityInstance.finish();
                    }
                    updateUnreadLabel();
                    EventBus.getDefault().post("conversation");
                }
            });

        }

        @Override
        public void onContactInvited(String username, String reason) {
            LogUtil.e("环信。。。onContactInvited "+username+" "+reason);
            //收到好友邀请
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
                    inviteMessgeDao.deleteMessage(username);
                }
            }
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            // 设置相应status

            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            notifyNewIviteMessage(msg);
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            LogUtil.e("环信。。。onFriendRequestAccepted "+username);
            List<InviteMessage> msgs = inviteMessgeDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
            notifyNewIviteMessage(msg);
        }

        @Override
        public void onFriendRequestDeclined(String username) {
            Log.d(username, username + "拒绝了你的好友请求");
        }
    }
}
