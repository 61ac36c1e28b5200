// Stand-in for the Easemob chat SDK's EMChatManager: stores and delivers messages of the in-process
// chat service (see EMClient) and tells the registered message and conversation listeners.
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final EMClient client;
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<EMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The logged-in user's conversations by user or group id (empty when nobody is logged in). */
    public Map<String, EMConversation> getAllConversations() {
        EMClient.Account account = client.currentAccount();
        return account == null ? Collections.synchronizedMap(new HashMap<String, EMConversation>())
                : account.conversations;
    }

    /**
     * The logged-in user's conversation with a user or group; a new empty one is made (and kept, when
     * somebody is logged in) if there is none and createIfNotExists, else null.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type,
                                          boolean createIfNotExists) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && createIfNotExists) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** Conversations stay in memory, so there is nothing to load. */
    public void loadAllConversations() {
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        EMClient.Account account = client.currentAccount();
        if (account == null || account.conversations.remove(username) == null) {
            return false;
        }
        conversationsChanged();
        return true;
    }

    /** Stores a message in the logged-in user's conversation with its other party, delivering nothing. */
    public void saveMessage(EMMessage message) {
        EMClient.Account account = client.currentAccount();
        if (account != null && store(account, message)) {
            conversationsChanged();
        }
    }

    /**
     * Sends a message from its sender (the logged-in user unless setFrom named another): it goes into
     * the sender's conversation and, as an unread copy, into each recipient's (the user it is sent to,
     * or the other members of the group), unless the recipient blacklisted the sender. When the
     * logged-in user is a recipient, the message listeners get it.
     */
    public void sendMessage(EMMessage message) {
        String sender = message.getFrom() != null ? message.getFrom() : client.getCurrentUser();
        if (sender == null || message.getTo() == null) {
            return;
        }
        message.setFrom(sender);
        List<String> recipients = new ArrayList<>();
        if (message.chatType == EMMessage.ChatType.Chat) {
            recipients.add(message.getTo());
        } else {
            EMGroup group = client.groupManager().group(message.getTo());
            synchronized (client) {
                if (!group.includes(sender)) {
                    group.members.add(sender);
                }
                recipients.addAll(group.members);
                recipients.add(group.owner);
                recipients.addAll(group.admins);
            }
            recipients.remove(sender);
        }
        boolean changed = store(client.account(sender), message) && sender.equals(client.getCurrentUser());
        List<EMMessage> reachedMe = new ArrayList<>();
        for (String recipient : new LinkedHashSet<>(recipients)) {
            EMClient.Account account = client.account(recipient);
            synchronized (client) {
                if (recipient.isEmpty() || account.blacklist.contains(sender)) {
                    continue;
                }
            }
            EMMessage copy = message.receivedCopy();
            boolean created = store(account, copy);
            if (recipient.equals(client.getCurrentUser())) {
                reachedMe.add(copy);
                changed |= created;
            }
        }
        if (changed) {
            conversationsChanged();
        }
        if (!reachedMe.isEmpty()) {
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageReceived(reachedMe);
            }
        }
    }

    /** Adds the message to its conversation in the account; true when that conversation is new. */
    private boolean store(EMClient.Account account, EMMessage message) {
        String id = message.conversationId();
        boolean created = false;
        EMConversation conversation;
        synchronized (account.conversations) {
            conversation = account.conversations.get(id);
            if (conversation == null) {
                EMConversation.EMConversationType type = message.chatType == EMMessage.ChatType.Chat
                        ? EMConversation.EMConversationType.Chat
                        : message.chatType == EMMessage.ChatType.GroupChat
                        ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.ChatRoom;
                conversation = new EMConversation(id, type);
                account.conversations.put(id, conversation);
                created = true;
            }
        }
        conversation.add(message);
        return created;
    }

    private void conversationsChanged() {
        for (EMConversationListener listener : conversationListeners) {
            listener.onCoversationUpdate();
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        if (!conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    public void removeConversationListener(EMConversationListener listener) {
        conversationListeners.remove(listener);
    }
}
