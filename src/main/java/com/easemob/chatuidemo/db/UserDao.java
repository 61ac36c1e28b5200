/*
 * Reads and writes contact rows in the table from DbOpenHelper, keyed by user name with an
 * optional nick. getContactList builds a new Hashtable on each call, which DemoHelper caches.
 * saveContact replaces any row that has the same name.
 */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.easeui.domain.EaseUser;

import java.util.Hashtable;
import java.util.Map;

/**
 * 本地保存的环信好友（用户名、备注名）
 */
public class UserDao {

    public static final String TABLE_NAME = "uers";
    public static final String COLUMN_NAME_ID = "username";
    public static final String COLUMN_NAME_NICK = "nick";

    private DbOpenHelper dbHelper;

    public UserDao(Context context) {
        dbHelper = DbOpenHelper.getInstance(context);
    }

    /**
     * 读取全部好友
     */
    public Map<String, EaseUser> getContactList() {
        // Keyed by user name, so a lookup by name gives the EaseUser with its stored nick.
        Map<String, EaseUser> users = new Hashtable<String, EaseUser>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
        try {
            while (cursor.moveToNext()) {
                String username = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID));
                EaseUser user = new EaseUser(username);
                user.setNick(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NICK)));
                users.put(username, user);
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /**
     * 保存一个好友，已有则更新
     */
    public void saveContact(EaseUser user) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_ID, user.getUsername());
        values.put(COLUMN_NAME_NICK, user.getNick());
        // replace inserts or overwrites by primary key, so saving an existing name replaces its
        // nick, even with null.
        dbHelper.getWritableDatabase().replace(TABLE_NAME, null, values);
    }

    /**
     * 删除一个好友
     */
    public void deleteContact(String username) {
        // Deleting a name that is not stored changes nothing.
        dbHelper.getWritableDatabase().delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{username});
    }
}
