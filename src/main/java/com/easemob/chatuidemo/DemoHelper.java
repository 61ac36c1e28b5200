/*
 * Singleton that holds the chat state for the logged-in session: the settings model, a lazily
 * loaded contact cache, the list of foreground activities, a notifier and a profile store. init
 * must run first, because the other members read appContext or demoModel. It also registers the
 * incoming-call receiver once and, when a user is already current, the contact listener. Contact
 * events from the chat SDK update the local database and the in-memory map, and invites are saved
 * and announced through the notifier. Logout clears the cache and the listener flag, so the next
 * login loads and registers again.
 */
package com.easemob.chatuidemo;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.receiver.CallReceiver;
import com.easemob.easeui.domain.EaseUser;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMContactListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.peldanor.runderful.R;
import com.selnora.client.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 环信聊天的全局帮助类：登录状态、好友列表、好友监听、新消息提醒、消息设置、当前用户资料、退出登录
 */
public class DemoHelper {

    /**
     * Built on the first getInstance call; the synchronized accessor keeps two threads from
     * creating two helpers.
     */
    private static DemoHelper instance = null;

    private Context appContext;

    private DemoModel demoModel = null;

    private Map<String, EaseUser> contactList;

    private Notifier notifier;

    private UserProfileManager userProManager;

    private CallReceiver callReceiver;

    /**
     * Prevents setting the contact listener twice in one session; reset clears it so the next
     * login registers again.
     */
    private boolean isContactListenerRegistered;

    /** 在前台的页面，没有时新消息发系统通知 */
    private List<Activity> activityList = new ArrayList<Activity>();

    private DemoHelper() {
    }

    public synchronized static DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public void init(Context context) {
        appContext = context.getApplicationContext();
        demoModel = new DemoModel(appContext);
        notifier = new Notifier();
        userProManager = new UserProfileManager();
        // The null check keeps repeated init calls from registering a second receiver for the same
        // action.
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
            appContext.registerReceiver(callReceiver, new IntentFilter(CallReceiver.ACTION_INCOMING_CALL));
        }
        // When the SDK already reports a current user, the contact listener is set here rather
        // than waiting for a later call.
        if (isLoggedIn()) {
            registerGroupAndContactListener();
        }
    }

    public boolean isLoggedIn() {
        String current = EMClient.getInstance().getCurrentUser();
        // A null or empty user name both count as logged out.
        return current != null && current.length() > 0;
    }

    public void setCurrentUserName(String username) {
        demoModel.setCurrentUserName(username);
    }

    public String getCurrentUsernName() {
        String username = demoModel.getCurrentUsernName();
        // Falls back to the SDK's current user when no name is stored, for example after reset has
        // written null.
        return username != null ? username : EMClient.getInstance().getCurrentUser();
    }

    public DemoModel getModel() {
        return demoModel;
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public UserProfileManager getUserProfileManager() {
        return userProManager;
    }

    public CallReceiver getCallReceiver() {
        return callReceiver;
    }

    /**
     * 好友列表，登录后第一次取时从本地库读出
     */
    public Map<String, EaseUser> getContactList() {
        // Loaded from the database once per session and then kept; while logged out, each call
        // returns a new empty map that is not cached, so writes to it do not persist.
        if (isLoggedIn() && contactList == null) {
            contactList = new UserDao(appContext).getContactList();
        }
        if (contactList == null) {
            return new Hashtable<String, EaseUser>();
        }
        return contactList;
    }

    /**
     * 从环信服务器取好友，存入本地库和内存
     */
    public void asyncFetchContactsFromServer(final EMCallBack callback) {
        if (!isLoggedIn()) {
            return;
        }
        // Runs on a new thread so the server fetch stays off the caller's thread; the callbacks
        // therefore arrive on this worker thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMClient.getInstance().contactManager().getAllContactsFromServer();
                    UserDao userDao = new UserDao(appContext);
                    Map<String, EaseUser> localUsers = getContactList();
                    for (String username : usernames) {
                        // Only names missing locally are added, so existing entries keep their
                        // stored nick.
                        if (!localUsers.containsKey(username)) {
                            EaseUser user = new EaseUser(username);
                            userDao.saveContact(user);
                            localUsers.put(username, user);
                        }
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }
            }
        }.start();
    }

    /**
     * 登录后注册好友变化的监听：同步本地好友库，保存好友邀请并提醒
     */
    public void registerGroupAndContactListener() {
        if (isContactListenerRegistered) {
            return;
        }
        // Each callback updates the local database, and the add and delete callbacks also update
        // the cached map returned by getContactList.
        EMClient.getInstance().contactManager().setContactListener(new EMContactListener() {
            @Override
            public void onContactAdded(String username) {
                EaseUser user = new EaseUser(username);
                new UserDao(appContext).saveContact(user);
                getContactList().put(username, user);
            }

            @Override
            public void onContactDeleted(String username) {
                getContactList().remove(username);
                new UserDao(appContext).deleteContact(username);
                // A deleted contact's saved invites are removed as well.
                new InviteMessgeDao(appContext).deleteMessage(username);
            }

            @Override
            public void onContactInvited(String username, String reason) {
                // Invitations and acceptances share one row format; only the status differs, and
                // an acceptance carries no reason.
                saveInviteMessage(username, reason, InviteMessage.InviteMesageStatus.BEINVITEED);
            }

            @Override
            public void onFriendRequestAccepted(String username) {
                saveInviteMessage(username, null, InviteMessage.InviteMesageStatus.BEAGREED);
            }

            @Override
            public void onFriendRequestDeclined(String username) {
                new InviteMessgeDao(appContext).deleteMessage(username);
            }
        });
        isContactListenerRegistered = true;
    }

    private void saveInviteMessage(String username, String reason, InviteMessage.InviteMesageStatus status) {
        InviteMessgeDao dao = new InviteMessgeDao(appContext);
        // Deleting first keeps at most one invite row per sender, so the latest status replaces an
        // older one.
        dao.deleteMessage(username);
        InviteMessage msg = new InviteMessage();
        msg.setFrom(username);
        msg.setTime(System.currentTimeMillis());
        msg.setReason(reason);
        msg.setStatus(status);
        dao.saveMessage(msg);
        // Sets the unread count of the newest row, the one just inserted, to 1.
        dao.saveUnreadMessageCount(1);
        notifier.viberateAndPlayTone(null);
    }

    /**
     * 退出环信，清除内存中的好友和当前用户
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The cache is cleared before the caller hears of success, so its next
                // getContactList call reloads or returns empty.
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onError(code, error);
                }
            }
        });
    }

    /**
     * Clears the session state; storing a null name makes getCurrentUsernName fall back to the
     * SDK's user.
     */
    synchronized void reset() {
        contactList = null;
        isContactListenerRegistered = false;
        demoModel.setCurrentUserName(null);
    }

    public void pushActivity(Activity activity) {
        // Duplicates are ignored and new entries go to the front; the notifier only checks whether
        // the list is empty.
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * 新消息提醒：按消息设置响铃、震动；应用不在前台时发系统通知
     */
    public class Notifier {

        private static final String CHANNEL_ID = "chat_message";
        private static final int NOTIFY_ID = 341;

        private long lastNotifyTime;

        /**
         * A system notification is posted only when no activity is in the list, but sound and
         * vibration are tried for every message.
         */
        public void onNewMsg(EMMessage message) {
            if (activityList.isEmpty()) {
                sendNotification(message);
            }
            viberateAndPlayTone(message);
        }

        void sendNotification(EMMessage message) {
            NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from API 26; creating a channel whose id already exists does not
            // add a second one, so this is done before each notification.
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        appContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            Intent launch = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_logo)
                    .setContentTitle(appContext.getString(R.string.app_name))
                    .setContentText(message.getFrom())
                    .setAutoCancel(true);
            // When the package has no launch intent, the notification is posted without a tap
            // action.
            if (launch != null) {
                // The fixed id and request code make each new notification replace the previous
                // one, and FLAG_UPDATE_CURRENT refreshes its intent.
                builder.setContentIntent(PendingIntent.getActivity(appContext, NOTIFY_ID, launch,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            }
            manager.notify(NOTIFY_ID, builder.build());
        }

        /**
         * 一秒内只提醒一次
         */
        public void viberateAndPlayTone(EMMessage message) {
            // Calls within 1000 ms of the last alert that played are dropped: with alerts at 0 ms
            // and 600 ms the second is skipped, while one at 1200 ms plays.
            if (System.currentTimeMillis() - lastNotifyTime < 1000) {
                return;
            }
            lastNotifyTime = System.currentTimeMillis();
            if (demoModel.getSettingMsgVibrate()) {
                Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    // Pattern: no delay, vibrate 180 ms, pause 80 ms, vibrate 120 ms; -1 means it
                    // does not repeat.
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
            }
            if (demoModel.getSettingMsgSound()) {
                Ringtone ringtone = RingtoneManager.getRingtone(appContext,
                        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        }
    }

    /**
     * 当前登录用户的头像、昵称，存在本地（键：用户名+"i"、用户名+"n"）供聊天页显示
     */
    public class UserProfileManager {

        /**
         * A null avatar or nick leaves the stored value unchanged, and nothing is stored when no
         * user name is known.
         */
        public void asyncGetCurrentUserInfo(Context context, String avatar, String nick) {
            String username = getCurrentUsernName();
            if (username == null) {
                return;
            }
            if (avatar != null) {
                PreferenceUtils.setString(context, username + "i", avatar);
            }
            if (nick != null) {
                PreferenceUtils.setString(context, username + "n", nick);
            }
        }
    }
}
