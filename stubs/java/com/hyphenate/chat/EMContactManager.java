// Stand-in for the Easemob chat SDK's EMContactManager: contacts, friend requests and the blacklist of
// the in-process chat service (see EMClient). A friend request waits with the user it is sent to and is
// handed to the contact listener once that user is logged in and a listener is set.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMContactManager {
    private final EMClient client;
    private EMContactListener contactListener;

    EMContactManager(EMClient client) {
        this.client = client;
    }

    private EMClient.Account loggedIn() throws HyphenateException {
        EMClient.Account account = client.currentAccount();
        if (account == null) {
            throw new HyphenateException("not logged in");
        }
        return account;
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
        handOnInvitations();
    }

    /** Sends a friend request from the logged-in user to username. */
    public void addContact(String username, String reason) throws HyphenateException {
        loggedIn();
        String me = client.getCurrentUser();
        if (username == null || username.isEmpty() || username.equals(me)) {
            throw new HyphenateException("invalid user name: " + username);
        }
        synchronized (client) {
            client.account(username).invitations.put(me, reason);
        }
    }

    /** Hands the logged-in user's waiting friend requests to the contact listener. */
    void handOnInvitations() {
        EMContactListener listener = contactListener;
        EMClient.Account account = client.currentAccount();
        if (listener == null || account == null) {
            return;
        }
        Map<String, String> waiting;
        synchronized (client) {
            waiting = new LinkedHashMap<>(account.invitations);
            account.invitations.clear();
        }
        for (Map.Entry<String, String> invitation : waiting.entrySet()) {
            listener.onContactInvited(invitation.getKey(), invitation.getValue());
        }
    }

    /** Ends the friendship on both sides. */
    public void deleteContact(String username) throws HyphenateException {
        EMClient.Account account = loggedIn();
        synchronized (client) {
            account.contacts.remove(username);
            client.account(username).contacts.remove(client.getCurrentUser());
        }
    }

    public List<String> getAllContactsFromServer() throws HyphenateException {
        EMClient.Account account = loggedIn();
        synchronized (client) {
            return new ArrayList<>(account.contacts);
        }
    }

    public List<String> getBlackListUsernames() {
        EMClient.Account account = client.currentAccount();
        synchronized (client) {
            return account == null ? new ArrayList<String>() : new ArrayList<>(account.blacklist);
        }
    }

    /** Messages from a blacklisted user no longer reach the logged-in user. */
    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        EMClient.Account account = loggedIn();
        synchronized (client) {
            if (!account.blacklist.contains(username)) {
                account.blacklist.add(username);
            }
        }
    }

    public void removeUserFromBlackList(String username) throws HyphenateException {
        EMClient.Account account = loggedIn();
        synchronized (client) {
            account.blacklist.remove(username);
        }
    }
}
