/*
 * Plain holder for one invite row: an id assigned by the database, the sender, the time in
 * milliseconds, an optional reason and group id, and a status.
 */
package com.easemob.chatuidemo.domain;

/**
 * 好友邀请消息（收到的邀请、对方同意了我的邀请）
 */
public class InviteMessage {

    /**
     * Saved by ordinal, so the order of these constants is part of the stored format and new
     * constants belong at the end.
     */
    public enum InviteMesageStatus {
        /** 对方邀请我加为好友 */
        BEINVITEED,
        /** 对方同意了我的好友请求 */
        BEAGREED
    }

    /**
     * Filled from the insert result when the message is saved.
     */
    private int id;
    private String from;
    /**
     * Milliseconds since the epoch; DemoHelper sets it from System.currentTimeMillis.
     */
    private long time;
    private String reason;
    private InviteMesageStatus status;
    private String groupId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMesageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMesageStatus status) {
        this.status = status;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
