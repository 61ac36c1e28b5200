/*
 * Creates the chat database with a contacts table keyed by user name and an invite table with an
 * auto-increment id; both DAOs reach it through the shared helper from getInstance. Upgrades drop
 * both tables and recreate them, so stored rows are lost when the version rises.
 */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天本地库：联系人表和好友邀请表
 */
public class DbOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chat_contacts.db";
    private static final int DATABASE_VERSION = 1;

    private static DbOpenHelper instance;

    private final Context appContext;

    private DbOpenHelper(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /** One helper for the application, so that both DAOs share one connection. */
    public static synchronized DbOpenHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // The helper is replaced only when a different application context arrives.
        if (instance == null || instance.appContext != appContext) {
            instance = new DbOpenHelper(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column names come from the DAO constants, so renaming one there changes the schema.
        db.execSQL("CREATE TABLE " + UserDao.TABLE_NAME + " (" + UserDao.COLUMN_NAME_ID + " TEXT PRIMARY KEY, "
                + UserDao.COLUMN_NAME_NICK + " TEXT)");
        // The unread count defaults to 0, so a row counts as read until saveUnreadMessageCount
        // marks the newest one.
        db.execSQL("CREATE TABLE " + InviteMessgeDao.TABLE_NAME + " (" + InviteMessgeDao.COLUMN_NAME_ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + InviteMessgeDao.COLUMN_NAME_FROM + " TEXT, "
                + InviteMessgeDao.COLUMN_NAME_GROUP_ID + " TEXT, " + InviteMessgeDao.COLUMN_NAME_REASON + " TEXT, "
                + InviteMessgeDao.COLUMN_NAME_STATUS + " INTEGER, " + InviteMessgeDao.COLUMN_NAME_TIME + " INTEGER, "
                + InviteMessgeDao.COLUMN_NAME_UNREAD_MSG_COUNT + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The tables are dropped before onCreate, which would fail if they still existed.
        db.execSQL("DROP TABLE IF EXISTS " + UserDao.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + InviteMessgeDao.TABLE_NAME);
        onCreate(db);
    }
}
