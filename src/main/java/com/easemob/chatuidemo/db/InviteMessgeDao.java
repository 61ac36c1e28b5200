/*
 * Stores friend-invite rows in the table from DbOpenHelper and reads them back as InviteMessage
 * objects. Status is kept as the enum's ordinal, so the order of InviteMesageStatus constants is
 * part of the stored data. The unread total is the sum of a per-row counter, which
 * saveUnreadMessageCount writes onto the newest row only.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地保存的好友邀请消息及其未读数
 */
public class InviteMessgeDao {

    public static final String TABLE_NAME = "new_friends_msgs";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_FROM = "username";
    public static final String COLUMN_NAME_GROUP_ID = "groupid";
    public static final String COLUMN_NAME_REASON = "reason";
    public static final String COLUMN_NAME_STATUS = "status";
    public static final String COLUMN_NAME_TIME = "time";
    public static final String COLUMN_NAME_UNREAD_MSG_COUNT = "unreadMsgCount";

    private DbOpenHelper dbHelper;

    public InviteMessgeDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 保存一条邀请消息，返回它的id
     */
    public Integer saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FROM, message.getFrom());
        values.put(COLUMN_NAME_GROUP_ID, message.getGroupId());
        values.put(COLUMN_NAME_REASON, message.getReason());
        values.put(COLUMN_NAME_TIME, message.getTime());
        // Stored as the ordinal: BEINVITEED is 0 and BEAGREED is 1.
        values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
        // insert returns the new row id, or -1 when it fails, and that value is also stored on the
        // message.
        int id = (int) dbHelper.getWritableDatabase().insert(TABLE_NAME, null, values);
        message.setId(id);
        return id;
    }

    /**
     * 全部邀请消息，按保存顺序
     */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<InviteMessage>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Ascending ids give insertion order because the ids auto-increment.
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by " + COLUMN_NAME_ID + " asc", null);
        try {
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
                msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
                msg.setGroupId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_GROUP_ID)));
                msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
                msg.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
                // Turns the stored ordinal back into the enum constant at that position.
                msg.setStatus(InviteMesageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
                msgs.add(msg);
            }
        } finally {
            cursor.close();
        }
        return msgs;
    }

    /**
     * 删除某人发来的邀请消息
     */
    public void deleteMessage(String from) {
        // Removes every row from that sender, whatever its status.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
    }

    /**
     * 未读数记在最新一条邀请上：每收到一条邀请保存一次，删除邀请时它的未读数随之去掉
     */
    public void saveUnreadMessageCount(int count) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The subquery picks the highest id: with rows 3, 7 and 9, only row 9 gets the count. On
        // an empty table nothing is updated.
        db.execSQL("update " + TABLE_NAME + " set " + COLUMN_NAME_UNREAD_MSG_COUNT + " = ? where " + COLUMN_NAME_ID
                + " = (select max(" + COLUMN_NAME_ID + ") from " + TABLE_NAME + ")", new Object[]{count});
    }

    /**
     * 全部邀请的未读数之和
     */
    public int getUnreadMessagesCount() {
        Cursor cursor = dbHelper.getReadableDatabase()
                .rawQuery("select sum(" + COLUMN_NAME_UNREAD_MSG_COUNT + ") from " + TABLE_NAME, null);
        try {
            // Adds the per-row counters, so rows holding 1, 0 and 1 give 2; when the query returns
            // no row, the result is 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }
}
