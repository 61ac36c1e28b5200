// Stand-in for the Easemob chat SDK's EMClient: an in-process chat service. It keeps every user's
// contacts, blacklist, friend requests and conversations, and the groups, in memory for the life of the
// process, starting with the friendships of stubs/chat-contacts.properties. One user at a time is logged
// in; a new login takes the place of the last. Callbacks and listeners run on the calling thread.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    /** What the service keeps for one user name. */
    static final class Account {
        final Set<String> contacts = new LinkedHashSet<>();
        final List<String> blacklist = new ArrayList<>();
        /** Friend requests not yet handed to the user: requester to reason. */
        final Map<String, String> invitations = new LinkedHashMap<>();
        final Map<String, EMConversation> conversations =
                Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
    }

    private static final EMClient instance = new EMClient();
    private static final int INVALID_USER_NAME = 101;
    private static final int INVALID_PASSWORD = 102;

    private final Map<String, Account> accounts = new HashMap<>();
    final Map<String, EMGroup> groups = new LinkedHashMap<>();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private String currentUser;

    /** Starts with the friendships of stubs/chat-contacts.properties, each held both ways. */
    private EMClient() {
        Properties friends = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream("stubs/chat-contacts.properties"), StandardCharsets.UTF_8)) {
            friends.load(in);
        } catch (IOException e) {
            // no file: no friendships
        }
        for (String user : friends.stringPropertyNames()) {
            for (String friend : friends.getProperty(user).split(",")) {
                account(user).contacts.add(friend.trim());
                account(friend.trim()).contacts.add(user);
            }
        }
    }

    public static EMClient getInstance() {
        return instance;
    }

    synchronized Account account(String user) {
        Account account = accounts.get(user);
        if (account == null) {
            account = new Account();
            accounts.put(user, account);
        }
        return account;
    }

    /** The logged-in user's account, or null when nobody is logged in. */
    synchronized Account currentAccount() {
        return currentUser == null ? null : account(currentUser);
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty()) {
            callback.onError(INVALID_USER_NAME, "invalid user name");
            return;
        }
        if (password == null || password.isEmpty()) {
            callback.onError(INVALID_PASSWORD, "invalid password");
            return;
        }
        synchronized (this) {
            currentUser = username;
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        contactManager.handOnInvitations();
        callback.onSuccess();
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (this) {
            currentUser = null;
        }
        callback.onSuccess();
    }

    /** The logged-in user's name, or null when nobody is logged in. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public synchronized boolean isConnected() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
