// Stand-in for the Easemob chat SDK's EMMessage: one chat message with its body and attributes.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {
        TXT
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private String msgId = UUID.randomUUID().toString();
    private String from;
    private String to;
    private final Type type;
    ChatType chatType = ChatType.Chat;
    /** True for a message that reached this user, false for one this user sends. */
    final boolean received;
    private boolean unread;
    private long msgTime = System.currentTimeMillis();
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type, boolean received) {
        this.type = type;
        this.received = received;
        this.unread = received;
    }

    /** A text message from the logged-in user to a user (or, with setChatType, a group). */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage(Type.TXT, false);
        message.to = to;
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /** An unread message that reached the logged-in user; its sender is set with setFrom. */
    public static EMMessage createReceiveMessage(Type type) {
        return new EMMessage(type, true);
    }

    /** The copy that the service puts in a recipient's conversation. */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage(type, true);
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.msgTime = msgTime;
        copy.body = body;
        copy.attributes.putAll(attributes);
        return copy;
    }

    /** The user or group whose conversation holds this message for its owner. */
    String conversationId() {
        return chatType == ChatType.Chat && received ? from : to;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws HyphenateException {
        Object value = attributes.get(name);
        if (!(value instanceof String)) {
            throw new HyphenateException("attribute " + name + " not found");
        }
        return (String) value;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    /** The other party: the sender of a received message, the recipient of a sent one. */
    public String getUserName() {
        return received ? from : to;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
